package app.core;

import dialogs.DialogHelper;

/**
 * The denied flag makes a close report false only once per request, and later closes are
 * ignored.
 */
class RationaleCallback implements DialogHelper.CloseListener {
    final PermissionRequester requester;
    RationaleCallback(PermissionRequester reference) {
        this.requester = reference;
    }
    @Override
    public void onClose(Object object) {
        if (requester.denied)
            return;
        requester.denied=true;
        requester.callback.onSuccess( false);
    }
}
