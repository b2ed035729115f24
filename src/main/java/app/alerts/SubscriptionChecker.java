package app.alerts;

import android.content.Context;

import app.config.AppUtils;

/**
 * The guards that callbacks pass before they touch a screen (a plan bound after its load, a
 * result handed to an exercise page): the screen must still be alive. Premium itself is
 * UserService.isEnabled, which those screens ask where a feature is premium.
 */
public class SubscriptionChecker {

    /** Whether the plan screen may still show what was loaded. */
    public static boolean canAccess(Context context) {
        return AppUtils.isContextAlive(context);
    }

    /** Whether the exercise page may still take the result. */
    public static boolean check(Context context) {
        return AppUtils.isContextAlive(context);
    }
}
