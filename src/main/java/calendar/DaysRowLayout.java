/*
 * A horizontal row of day cells that, once a column count is set, takes its height from its width,
 * and that refuses children hidden with GONE.
 */
package calendar;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewGroupKt;

import java.util.Iterator;

final class DaysRowLayout extends LinearLayout {
    /**
     * Zero, the default, keeps the parent's height spec.
     */
    private int columns;

    public DaysRowLayout(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final void setColumns(int i) {
        this.columns = i;
    }

    @Override
    protected void onLayout(boolean changed, int left, int t, int r, int b) {
        super.onLayout(changed, left, t, r, b);
        for (Iterator iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext();) {
            View child = (View) iterator.next();
            // 8 is View.GONE; the check runs after every layout pass and throws
            // IllegalStateException.
            if (child.getVisibility() == 8) {
                throw new IllegalStateException("Use `View.INVISIBLE` to hide any unneeded day content instead of `View.GONE`".toString());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With columns set, the row height is the width divided evenly among them
        int count = this.columns;
        int heightSpec;
        if (count > 0) {
            // For example, a width of 700 with 7 columns gives an EXACTLY spec (1073741824) of
            // 100. Integer division drops the remainder, so 703 also gives 100.
            heightSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) / count, 1073741824);
        } else {
            heightSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
