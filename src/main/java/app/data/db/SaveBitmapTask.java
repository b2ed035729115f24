/*
 * Saves a downloaded bitmap under its target's name in the image folder. It then posts either
 * FailureNotifier or SuccessNotifier through ThreadUtils.runOnMainThread.
 */
package app.data.db;

import android.graphics.Bitmap;

import app.alerts.ThreadUtils;
import app.core.FileUtils;

class SaveBitmapTask implements Runnable {

    final ImageDownloadTarget target;
    final Bitmap bitmap;

    SaveBitmapTask(ImageDownloadTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {

        // A null return from saveBitmapAsJpeg counts as failure.
        if (FileUtils.saveBitmapAsJpeg(bitmap,  
                ImageStorage.getImageDir(target.context), target.name) == null) {

            ThreadUtils.runOnMainThread(new FailureNotifier(this));

            // This return ensures that only one notifier is posted per save.
            return;

        }

        ThreadUtils.runOnMainThread(new SuccessNotifier(this));
    }

}
