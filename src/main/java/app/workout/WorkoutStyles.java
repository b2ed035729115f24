/*
 * Holds fixed tables of Android color and drawable resource ids that are read statically. The
 * class is abstract and has no instance members.
 */
package app.workout;

import com.ixvofen.exercisetimer.R;

/**
 * Class Workout Styles
 */
public abstract class WorkoutStyles {

    /**
     * Fourteen color resource ids, in the order that folderColors repeats after its first entry.
     */
    public static final int[] colors = new int[]{
            R.color.orange, R.color.green, R.color.yellow, R.color.blue, R.color.purple
            , R.color.deep_purple, R.color.pink, R.color.light_yellow, R.color.cyan, R.color.teal, R.color.lemon, R.color.dark_red, R.color.dark_blue, R.color.dark_cyan};
    /**
     * Twelve values from 0 to 12 with 1 missing; each one lies within the 14 positions of colors.
     */
    public static final int[] colorIndexes = new int[]{
            0,2,3,4,5,6,7,8,9,10,11,12};
    /**
     * folderColors[i + 1] equals colors[i] for all 14 colors, and position 0 holds the default
     * folder color.
     */
    public static final int[] folderColors = new int[]{
            R.color.folderDefaultColor, R.color.orange, R.color.green, R.color.yellow, R.color.blue, R.color.purple, R.color.deep_purple, R.color.pink,
            R.color.light_yellow, R.color.cyan, R.color.teal, R.color.lemon, R.color.dark_red, R.color.dark_blue,
            R.color.dark_cyan};
    /**
     * Twenty-seven icons in numeric order, so position i holds icon i + 1. final fixes only the
     * array reference; its elements can still be assigned.
     */
    public static final int[] iconResources = new int[]{
            R.drawable.workout_icon_01, R.drawable.workout_icon_02, R.drawable.workout_icon_03, R.drawable.workout_icon_04,
            R.drawable.workout_icon_05, R.drawable.workout_icon_06, R.drawable.workout_icon_07, R.drawable.workout_icon_08,
            R.drawable.workout_icon_09, R.drawable.workout_icon_10, R.drawable.workout_icon_11, R.drawable.workout_icon_12,
            R.drawable.workout_icon_13, R.drawable.workout_icon_14, R.drawable.workout_icon_15, R.drawable.workout_icon_16,
            R.drawable.workout_icon_17, R.drawable.workout_icon_18, R.drawable.workout_icon_19, R.drawable.workout_icon_20,
            R.drawable.workout_icon_21, R.drawable.workout_icon_22, R.drawable.workout_icon_23, R.drawable.workout_icon_24,
            R.drawable.workout_icon_25, R.drawable.workout_icon_26, R.drawable.workout_icon_27};
}
