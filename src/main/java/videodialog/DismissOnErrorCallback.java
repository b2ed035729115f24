/*
 * Closes the video preview dialog when the error snackbar is dismissed, reaching it through
 * ValidationCallback to its PremiumCheckCallback; the result argument is ignored.
 */
package videodialog;

import dialogs.MessageDialog;

class DismissOnErrorCallback implements MessageDialog.DialogCallback {
    private final ValidationCallback validation;

    DismissOnErrorCallback(ValidationCallback validation) {
        this.validation = validation;
    }

    @Override
    public void onDismiss(Object result) {
        validation.premiumCheck.dialog.dismiss();
    }
}
