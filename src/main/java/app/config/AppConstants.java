package app.config;

import com.ixvofen.exercisetimer.R;

import java.util.concurrent.TimeUnit;

import app.workout.WorkoutStyles;

/**
 * Build switches, fixed lists and the workout screen themes. The debug switches are off in the
 * released app.
 */
public class AppConstants {

    public static final boolean DEBUG = false;
    public static final boolean debug = DEBUG;
    public static final boolean debugEnabled = DEBUG;
    public static final boolean testModeEnabled = false;
    /** Turned on at run time by the hidden debug preference of the old main screen. */
    public static boolean debugMode = false;

    /** Devices that get AdMob test ads. */
    public static final String[] adTestDeviceIds = {};

    /** The time unit of rate limits (RateLimiter waits 2 of them by default). */
    public static final TimeUnit billingUnit = TimeUnit.MINUTES;

    public static final String facebookUrl = "https://www.facebook.com/";

    /** Workout screen themes by the stored optionsTheme index. */
    public static final int[] titleResIds = {R.style.WorkoutTheme_Light, R.style.WorkoutTheme_Dark,
            R.style.WorkoutTheme_Landscape};
    /** The theme index that shows the workout screen in landscape. */
    public static final int statusDone = 2;

    /** History chart periods (week, month, year, all time) free without premium. */
    public static final boolean[] defaultToggles = {true, false, false, false};

    /** Exercise and workout colours, workout icons and chart colours of the old screens. */
    public static final int[] colors = WorkoutStyles.colors;
    public static final int[] icons = WorkoutStyles.iconResources;
    public static final int[] CHART_COLORS = WorkoutStyles.colors;

    /** Preference keys of the old (v2) screens, by index. */
    public static final String[] keys = {"key0", "key1", "key2", "key3", "key4", "key5", "key6", "key7", "key8", "key9", "key10", "key11", "key12", "key13", "key14", "key15", "key16", "key17", "key18", "key19", "key20", "key21", "key22", "key23", "key24", "key25", "key26", "key27", "key28", "key29", "key30"};
    public static final String[] preferenceKeys = keys;
}
