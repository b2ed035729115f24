package services;

import android.app.Application;

import app.drasalia.SyncManager;

import com.ixvofen.exercisetimer.ui.MainMenuActivity;

/**
 * Starts the launcher's background services: a signed-in user's data is synced with the server.
 */
public class ServiceInitializer {

    public static void init(MainMenuActivity activity) {
        // Without an API key the sync manager does nothing; a recent sync is not repeated.
        SyncManager.getInstance((Application) activity.getApplicationContext()).sync(false);
    }
}
