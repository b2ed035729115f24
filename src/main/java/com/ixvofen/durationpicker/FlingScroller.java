/*
 * Produces scroll positions over time, either for a fixed-duration interpolated scroll or for a
 * fling that slows down along a precomputed spline. startScroll or fling records the start,
 * target, duration and start time and sets the mode. The caller then calls computeScrollOffset
 * each frame and reads getCurrX/getCurrY until it returns false. A fling's distance and duration
 * both come from the starting speed through the same logarithmic term, and fling positions are
 * clamped to the given bounds. With flywheel on, a fling started while another is still running
 * can add the old velocity.
 */
package com.ixvofen.durationpicker;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {

    private final Interpolator mInterpolator;
    private final float mPhysicalCoeff;

    /**
     * 0 means startScroll's interpolated scroll and 1 means fling; computeScrollOffset and
     * getCurrVelocity branch on it.
     */
    private int mMode;

    private int mStartX;
    private int mStartY;
    private int mFinalX;
    private int mFinalY;

    private int mMinX;
    private int mMaxX;
    private int mMinY;
    private int mMaxY;

    private int mCurrX;
    private int mCurrY;
    private long mStartTime;
    private int mDuration;
    private float mDurationReciprocal;
    private float mDeltaX;
    private float mDeltaY;
    private boolean mFinished;
    private boolean mFlywheel;

    private float mVelocity;
    private float mCurrVelocity;
    private int mSplineDistance;

    private float mDeceleration;
    private final float mFlingFriction = ViewConfiguration.getScrollFriction();


    private float mDecelerationConstant;

    private static float mFlingDuration = 0.35f;

    /**
     * About 2.358, so the term splineExponent - 1 that the fling formulas divide by is about 1.358
     * and positive.
     */
    private static float splineExponent = (float) (Math.log(0.78) / Math.log(0.9));

    /**
     * Entry i holds the normalized distance covered at time fraction i/100; entry 100 is pinned to
     * 1 below.
     */
    private static final float[] splinePositions = new float[101];
    private static final float[] splineVelocities = new float[101];

    // Precompute the spline position and velocity tables by bisection
    static {
        // The lower bounds keep their values from the previous i, so each bisection starts at the
        // last root; this works because the targets i/100 rise with i.
        float x_min = 0.0f;
        float y_min = 0.0f;
        float x_max, x_start, x_end, tX, y_max, y_start, y_end, c, d_dx, d_dy;
        for (int i = 0; i < 100; i++) {
            x_max = 1.0f;
            x_start = x_min;
            y_max = 1.0f;
            y_start = y_min;
            while (true) {
                x_end = x_start + ((x_max - x_start) / 2.0f);
                c = (3.0f * x_end) * (1.0f - x_end);
                tX = x_end * x_end * x_end;
                float x = (((((1.0f - x_end) * 0.175f) + (x_end * 0.35000002f)) * c) + tX) - (((float) i) / 100.0f);
                // Bisection stops once the curve is within 1e-5 of i/100; the c and tX left from
                // that step feed the stored value.
                if (Math.abs(x) < 1.0E-5d) {
                    break;
                }
                if (x > 0.0f) {
                    x_max = x_end;
                } else {
                    x_start = x_end;
                }
            }
            x_min = x_start;
            splinePositions[i] = ((c * (((1.0f - x_end) * 0.5f) + x_end)) + tX);
            while (true) {
                y_end = y_start + ((y_max - y_start) / 2.0f);
                d_dx = (3.0f * y_end) * (1.0f - y_end);
                d_dy = y_end * y_end * y_end;
                float y = (((((1.0f - y_end) * 0.5f) + y_end) * d_dx) + d_dy) - (((float) i) / 100.0f);
                if (Math.abs(y) < 1.0E-5d) {
                    break;
                }
                if (y > 0.0f) {
                    y_max = y_end;
                } else {
                    y_start = y_end;
                }
            }
            y_min = y_start;
            splineVelocities[i] = ((d_dx * (((1.0f - y_end) * 0.175f) + (y_end * 0.35000002f))) + d_dy);
        }
        // Pinning both ends to 1 lets index 99 interpolate up to the full distance.
        splineVelocities[100] = 1.0f;
        splinePositions[100] = 1.0f;
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        // Flywheel is turned on when the app targets Honeycomb or later.
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        mFinished = true;
        // A null interpolator falls back to ViscousInterpolator, which only startScroll's mode
        // uses.
        if (interpolator == null) {
            mInterpolator = new ViscousInterpolator();
        } else {
            mInterpolator = interpolator;
        }
        // Scales with display density, and both deceleration values below are multiples of it.
        mPhysicalCoeff = 160.0f * context.getResources().getDisplayMetrics().density * 386.0878f;
        mDeceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        mFlywheel = flywheel;
        mDecelerationConstant = computeDeceleration(0.84f);
    }


    private float computeDeceleration(float friction) {
        return mPhysicalCoeff * friction;
    }

    /**
     * Zero velocity gives log(0), which is negative infinity, so the fling duration and distance
     * below both come out as 0.
     */
    private double getSplineDeceleration(float velocity) {
        return Math.log( (mFlingDuration * Math.abs(velocity)) / (mFlingFriction * mDecelerationConstant));
    }

    /**
     * Distance is friction * constant * exp(e/(e-1) * l), where e is splineExponent; since e/(e-1)
     * is larger than 1/(e-1), distance grows faster with speed than duration does.
     */
    private double getSplineFlingDistance(float velocity) {
        double l = getSplineDeceleration(velocity);
        double decelMinusOne = splineExponent - 1.0;
        return mFlingFriction * mDecelerationConstant * Math.exp(splineExponent / decelMinusOne * l);
    }
    private int getSplineFlingDuration(float velocity) {
        return (int) (1000.0 * Math.exp(getSplineDeceleration(velocity) / (splineExponent - 1.0)));
    }

    public final void setFinished(boolean finished) {
        mFinished = finished;
    }

    /**
     * Returns false only when already finished; the call that reaches the end still returns true,
     * so the caller draws the final position once.
     */
    public boolean computeScrollOffset() {
        if (mFinished) {
            return false;
        }
        int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - mStartTime);

        // A zero duration, which fling gives for zero velocity, always lands in the else branch,
        // so neither mode divides by it here.
        if (timePassed < mDuration) {
            switch (mMode) {
                case 0:
                    float x = mInterpolator.getInterpolation(timePassed * mDurationReciprocal);
                    mCurrX = mStartX + Math.round(x * mDeltaX);
                    mCurrY = mStartY + Math.round(x * mDeltaY);
                    break;
                case 1:
                    float t = timePassed / (float) mDuration;
                    // Linear interpolation between table entries: t = 0.505 gives index 50 and
                    // velocityCoef = 100 * (positions[51] - positions[50]), so distanceCoef lands
                    // halfway between those two entries.
                    int index = (int)(100.0f * t);
                    float distanceCoef = 1.0f;
                    float velocityCoef = 0.0f;
                    if (index < 100) {
                        float t_inf = index / 100.0f;
                        float t_sup = (index + 1) / 100.0f;
                        float d_inf = splinePositions[index];
                        float d_sup = splinePositions[index + 1];
                        velocityCoef = (d_sup - d_inf) / (t_sup - t_inf);
                        distanceCoef = d_inf + ((t - t_inf) * velocityCoef);
                    }
                    // Slope of the normalized spline times the total distance per millisecond,
                    // times 1000 for a per-second speed; it changes only when this method runs.
                    mCurrVelocity = (velocityCoef * mSplineDistance) / mDuration * 1000.0f;
                    mCurrX = mStartX + Math.round((mFinalX - mStartX) * distanceCoef);
                    mCurrX = Math.min(mCurrX, mMaxX);
                    mCurrX = Math.max(mCurrX, mMinX);

                    mCurrY = mStartY + Math.round(distanceCoef * (mFinalY - mStartY));
                    mCurrY = Math.min(mCurrY, mMaxY);
                    mCurrY = Math.max(mCurrY, mMinY);
                    // Ends early once both axes have reached their targets, for example after the
                    // bounds clamp them.
                    if (mCurrX == mFinalX && mCurrY == mFinalY) {
                        mFinished = true;
                        break;
                    }
                    break;
            }
        } else {
            // At or past the duration, both modes snap to their targets.
            mCurrX = mFinalX;
            mCurrY = mFinalY;
            mFinished = true;
        }
        return true;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {

        // The old speed is whatever the last computeScrollOffset stored, and the old direction
        // comes from the previous start-to-target vector.
        if (mFlywheel && !mFinished) {
            float oldVelocity = getCurrVelocity();

            float dx = (float) (mFinalX - mStartX);
            float dy = (float) (mFinalY - mStartY);
            // If the old start and target coincide, hyp is 0 and the unit vector is NaN; the sign
            // checks then fail and no velocity is carried over.
            float hyp = (float) Math.hypot(dx, dy);
            float ndx = dx / hyp;
            float ndy = dy / hyp;
            float oldVelocityX = ndx * oldVelocity;
            float oldVelocityY = ndy * oldVelocity;
            // Velocity carries over only when both axes keep the sign of the running fling; a
            // reversal on either axis starts fresh from the new velocity.
            if (Math.signum((float) velocityX) == Math.signum(oldVelocityX)) {
                if (Math.signum((float) velocityY) == Math.signum(oldVelocityY)) {
                    velocityX = (int) (oldVelocityX + velocityX);
                    velocityY = (int) (oldVelocityY + velocityY);
                }
            }
        }
        mMode = 1;
        mFinished = false;
        // The speed is the length of the velocity vector, so it is never negative, and
        // mSplineDistance ends up as the distance or 0.
        mVelocity = (float) Math.hypot((double) velocityX, (double) velocityY);


        mDuration = getSplineFlingDuration(mVelocity);

        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;
        // Direction cosines split the distance between the axes; at zero speed the distance is 0,
        // so the default of 1 leaves the target at the start.
        float coeffX = mVelocity == 0.0f ? 1.0f : velocityX / mVelocity;
        float coeffY = mVelocity == 0.0f ? 1.0f : velocityY / mVelocity;
        double totalDistance = getSplineFlingDistance(mVelocity);
        mSplineDistance = (int) (Math.signum(mVelocity) * totalDistance);
        mMinX = minX;
        mMaxX = maxX;
        mMinY = minY;
        mMaxY = maxY;
        // Targets are clamped to the bounds here, and computeScrollOffset clamps intermediate
        // positions the same way.
        mFinalX = startX + ((int) Math.round(coeffX * totalDistance));

        mFinalX = Math.min(mFinalX, mMaxX);
        mFinalX = Math.max(mFinalX, mMinX);

        mFinalY = startY + ((int) Math.round(coeffY * totalDistance));
        mFinalY = Math.min(mFinalY, mMaxY);
        mFinalY = Math.max(mFinalY, mMinY);
    }


    /**
     * Mode 1 returns the value stored by the last computeScrollOffset; otherwise the elapsed time
     * reduces mVelocity linearly.
     */
    public float getCurrVelocity() {
        if (mMode == 1) {
            return mCurrVelocity;
        }
        return mVelocity - (mDeceleration * timePassed()) / 2000.0f;
    }

    public final int getCurrX() {
        return mCurrX;
    }

    public final int getCurrY() {
        return mCurrY;
    }

    public final int getFinalX() {
        return mFinalX;
    }

    public final int getFinalY() {
        return mFinalY;
    }

    public final int getStartX() {
        return mStartX;
    }

    public final int getStartY() {
        return mStartY;
    }

    public final boolean isFinished() {
        return mFinished;
    }

    /**
     * Moves by dx, dy over duration milliseconds with no bound clamping; the interpolator shapes
     * the progress.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mMode = 0;
        mFinished = false;
        mDuration = duration;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;
        mFinalX = startX + dx;
        mFinalY = startY + dy;
        mDeltaX = (float) dx;
        mDeltaY = (float) dy;
        // Precomputed so each frame multiplies instead of dividing; a zero duration makes it
        // infinite, but computeScrollOffset then never enters mode 0's branch.
        mDurationReciprocal = 1.0f / mDuration;
    }

    public int timePassed() {
        return (int)(AnimationUtils.currentAnimationTimeMillis() - mStartTime);
    }

    static class ViscousInterpolator implements Interpolator {
        /**
         * Scales viscousFluid so that an input of 1 maps to 1.
         */
        private static final float NORMALIZE = 1.0f / viscousFluid(1.0f);
        /**
         * NORMALIZE * viscousFluid(1) is 1 up to float rounding, so this offset only absorbs that
         * rounding error.
         */
        private static final float OFFSET = 1.0f - (NORMALIZE * viscousFluid(1.0f));

        /**
         * Two exponential pieces joined where 8x reaches 1; viscousFluid(0) is 0.
         */
        private static float viscousFluid(float x) {
            float x2 = 8.0f * x;
            if (x2 < 1.0f) {
                return x2 - (1.0f - ((float) Math.exp((double) (-x2))));
            }
            return 0.36787945f + ((1.0f - ((float) Math.exp((double) (1.0f - x2)))) * 0.63212055f);
        }

        @Override // android.animation.TimeInterpolator
        public float getInterpolation(float input) {
            float interpolated = NORMALIZE * viscousFluid(input);
            // The offset is added only to positive values, so an input of 0 still maps to 0.
            return interpolated > 0.0f ? interpolated + OFFSET : interpolated;
        }
    }
}
