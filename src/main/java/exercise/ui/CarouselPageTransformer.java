/*
 * Gives a pager a carousel look: pages shift toward the centre, shrink as they move away from it,
 * and vanish beyond one and a half pages.
 */
package exercise.ui;

import app.config.AppUtils;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class CarouselPageTransformer implements ViewPager2.PageTransformer {
    float sideOffset = 50;
    float pageGap = 50;
    ViewPager2 viewPager;
    Context context;

    public CarouselPageTransformer(Context context) {
        this.context = context;
        // Pixel values for 25dp and 35dp replace the field defaults.
        pageGap = AppUtils.dpToPx(25, context);
        sideOffset = AppUtils.dpToPx(35, context);
    }

    @Override
    public void transformPage(View page, float position) {
        // The shift per page is 2 × gap + offset, which is 85dp here. A page at position 1 moves
        // 85dp left, and one at -1 moves 85dp right.
        float translationX = -(pageGap * 2 + sideOffset) * position;
        if (position < -1.5) { // [-Infinity,-1.5)
            // This page is way off-screen to the left.
            page.setTranslationX(-translationX);
            page.setAlpha(0);

        } else if (position <= 1.5) { // [-1.5,1.5]
            // For example, position 0.2 gives scale 0.8; from 0.3 outward the scale stays at its
            // 0.7 floor.
            float scaleFactor = Math.max(0.7f, 1 - Math.abs(position));
            page.setTranslationX(translationX);
            page.setScaleY(scaleFactor);
            page.setScaleX(scaleFactor);
            page.setAlpha(1);

        } else { // (1.5,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(0);
            page.setTranslationX(translationX);

        }
    }

    public void setViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }
}
