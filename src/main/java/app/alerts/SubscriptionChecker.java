package app.alerts;

import android.content.Context;

import api.UserService;

/**
 * The premium gates of single features, answered by UserService.
 */
public class SubscriptionChecker {

    /** Whether the user may open premium plans. */
    public static boolean canAccess(Context context) {
        return UserService.isEnabled(context);
    }

    /** Whether the user may use premium exercise media. */
    public static boolean check(Context context) {
        return UserService.isEnabled(context);
    }
}
