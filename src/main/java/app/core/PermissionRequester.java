/*
 * Asks for the notification posting permission and reports the outcome to a SuccessCallback. On
 * versions before Tiramisu, or when the permission is already granted, the result is reported at
 * once. When Android asks for a rationale, a choice dialog comes first. Otherwise the system
 * prompt is launched directly. The launcher result goes through PermissionResultHandler to
 * onResult and handleResult, and a denial shows a message whose close reports false through
 * RationaleCallback.
 */
package app.core;

import android.os.Build;

import com.ixvofen.exercisetimer.R;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callback.SuccessCallback;
import app.dialog.ChoiceDialog;
import dialogs.DialogHelper;

public class PermissionRequester {
    ActivityResultLauncher launcher;
    AppCompatActivity activity;
    SuccessCallback callback;
    boolean denied=false;

    public PermissionRequester(AppCompatActivity activity)
    {
        this.activity=activity;
        // registerForActivityResult must run before the activity is started, so this object has to
        // be built early, for example during onCreate.
        launcher= activity.registerForActivityResult( new ActivityResultContracts.RequestPermission(), new PermissionResultHandler(this,activity));
    }


    private void handleResult(AppCompatActivity activity, Boolean result)
    {
        // A grant reports true. A denial shows a message built from the two string resources, and
        // its close listener reports false.
        if (result)
            callback.onSuccess(true);
        else
        {
            DialogHelper.showMessage(activity, activity.getString(2131952297),activity.getString(2131952296),new RationaleCallback(this));
        }
    }

    public void request(SuccessCallback callback)
    {
        // The callback is kept for the asynchronous result, and a new request replaces it and may
        // be told of a denial again.
        this.callback=callback;
        denied=false;
        // Below Tiramisu, notifications need no runtime permission, so the request succeeds at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            callback.onSuccess(true);
        }
        else if ((ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == 0)) {
            callback.onSuccess(true);
        }

        else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.POST_NOTIFICATIONS")) {
            ChoiceDialog.show(activity, activity.getString(R.string.enable_notifications),
                    activity.getString(R.string.disable_just_in_case),
                    activity.getString(R.string.not_now),
                    activity.getString(R.string.enable),
                    R.drawable.ic_stat_icon,
                    new ChoiceDialog.Listener(){

                        @Override
                        public void onNegative(Object data) {
                            PermissionRequester.this.callback.onSuccess(false);
                        }
                        @Override
                        public void onPositive(Object data) {
                            launcher.launch("android.permission.POST_NOTIFICATIONS");
                        }

                        @Override
                        public void onCancel(Object data) {
                            PermissionRequester.this.callback.onSuccess( false);
                        }
                    });
        }
        else
        {
            launcher.launch("android.permission.POST_NOTIFICATIONS");
        }

    }
    /**
     * Drops only the activity reference. The launcher and callback stay in place.
     */
    public void release()
    {
        activity=null;
    }
    /**
     * Static entry point that PermissionResultHandler calls with the launcher result.
     */
    public static void onResult(PermissionRequester obj, AppCompatActivity activity, Boolean data)
{
    obj.handleResult(activity, data);
}
}
