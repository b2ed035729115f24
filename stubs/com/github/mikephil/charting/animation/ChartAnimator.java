// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, not served here); not the real library.
package com.github.mikephil.charting.animation;

/** The stand-in never animates. */
public class ChartAnimator {
}
