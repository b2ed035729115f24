/*
 * Holds integer identifiers for the app's raw resources as public static final int constants,
 * which other code passes wherever a raw resource id is expected; most names come in countdown and
 * exercise pairs for one style.
 */
package com.ixvofen.circlebar;

/**
 * Being final with only static fields, the class cannot be subclassed and its constants are read
 * directly through the class name.
 */
public final class R$raw {
    public static final int air_horn = 2131886080;
    public static final int arcade_countdown = 2131886081;
    public static final int arcade_exercise = 2131886082;
    public static final int beep2_countdown = 2131886084;
    public static final int beep2_exercise = 2131886085;
    public static final int beep3_countdown = 2131886086;
    public static final int beep3_exercise = 2131886087;
    public static final int beep4_countdown = 2131886088;
    public static final int beep4_exercise = 2131886089;
    /**
     * Unlike the numbered beep pairs above, this pair carries no number suffix.
     */
    public static final int beep_countdown = 2131886090;
    public static final int beep_exercise = 2131886091;
    public static final int bell = 2131886092;
    public static final int boxing = 2131886093;
    public static final int metronome = 2131886098;
    public static final int modern_countown_beep = 2131886099;
    public static final int modern_exercise_beep = 2131886100;
    public static final int yoga_countdown_bell = 2131886101;
    public static final int yoga_exercise_bell = 2131886102;
}
