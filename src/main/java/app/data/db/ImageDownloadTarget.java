/*
 * Glide target for a bitmap being downloaded under a fixed name. A loaded bitmap is wrapped in a
 * SaveBitmapTask and passed to ThreadUtils.runInBackground. A failed load calls the failure
 * callback with the name directly.
 */
package app.data.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.alerts.ThreadUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.callback.FailureCallback;

class ImageDownloadTarget extends CustomTarget<Bitmap> {

    /**
     * context, name and callback are read by SaveBitmapTask and by the notifiers that task posts.
     */
    final Context context;
    final String name;
    final FailureCallback callback;

    ImageDownloadTarget(Context context, String name, FailureCallback callback) {
        this.context = context;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition transition) {
        saveBitmap(resource, transition);
    }

    public void saveBitmap(Bitmap bitmap, Transition transition) {
        // Glide's transition is not used; only the bitmap and this target travel on to the save
        // task.
        ThreadUtils.runInBackground(new SaveBitmapTask(this, bitmap));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // A failed download reports the same name the caller chose, so the caller can tell which
        // image failed.
        callback.onFailure(name);
    }

}
