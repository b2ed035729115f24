/*
 * Handles the outcome of a server sync started by PremiumCheckCallback. On success it loads the
 * video for the stored URL without inspecting the Boolean. On failure it shows an error snackbar
 * whose dismissal closes the preview dialog through DismissOnErrorCallback.
 */
package videodialog;

import app.callback.FailureCallback;
import dialogs.SnackbarUtils;

class ValidationCallback implements FailureCallback<Boolean> {
    final PremiumCheckCallback premiumCheck;

    ValidationCallback(PremiumCheckCallback premiumCheck) {
        this.premiumCheck = premiumCheck;
    }

    @Override
    public void onSuccess(Boolean validated) {
        premiumCheck.dialog.loadVideoFromUrl(premiumCheck.videoUrl);
    }

    @Override
    public void onFailure(String message) {
        SnackbarUtils.showErrorSnackbar(premiumCheck.dialog.context, message, new DismissOnErrorCallback(this));
    }
}
