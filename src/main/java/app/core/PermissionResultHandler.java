/*
 * Receives the permission launcher result, casts it to Boolean and hands it with the stored
 * requester and activity to PermissionRequester.onResult.
 */
package app.core;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

public final class PermissionResultHandler
        implements ActivityResultCallback {
    public final PermissionRequester requester;
    public final AppCompatActivity activity;

    public PermissionResultHandler(PermissionRequester requester, AppCompatActivity activity) {
        this.requester = requester;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The RequestPermission contract yields a Boolean, so the cast matches what the launcher
        // delivers.
        PermissionRequester.onResult(this.requester, this.activity, (Boolean) obj);
    }
}
