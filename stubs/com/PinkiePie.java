package com;

/**
 * Not a library: this is where the ad load and show calls of the original app were removed (the
 * code calls PinkiePie.DianePie() in their place). It does nothing.
 */
public final class PinkiePie {

    private PinkiePie() {
    }

    public static void DianePie() {
    }
}
