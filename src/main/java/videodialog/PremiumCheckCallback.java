/*
 * Receives the repository's sync-needed answer for a preview dialog. When a sync is needed, it
 * syncs from the server and lets ValidationCallback load the video afterwards. Otherwise it loads
 * the video for the stored URL at once.
 */
package videodialog;

import app.callback.SuccessCallback;

class PremiumCheckCallback implements SuccessCallback<Boolean> {
    final String videoUrl;
    final VideoPreviewDialog dialog;

    PremiumCheckCallback(VideoPreviewDialog dialog, String videoUrl) {
        this.dialog = dialog;
        this.videoUrl=videoUrl;
    }

    @Override
    public void onSuccess(Boolean syncNeeded) {
        if (syncNeeded) {
            VideoPreviewDialog.getRepository(dialog).syncFromServer(new ValidationCallback(this));
        } else {
            dialog.loadVideoFromUrl(videoUrl);
        }
    }
}
