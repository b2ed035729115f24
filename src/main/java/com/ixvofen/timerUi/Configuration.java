/*
 * Holds constant speeds for progress animations, with a separate starting speed for the secondary
 * progress.
 */
package com.ixvofen.timerUi;

public class Configuration {

    public static final float PRIMARY_PROGRESS_ANIMATION_SPEED = 2;

    public static final float SECONDARY_PROGRESS_ANIMATION_SPEED = 10;
    public static final float SECONDARY_PROGRESS_ANIMATION_SPEED_INITIAL = 2;

}
