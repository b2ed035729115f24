/*
 * Keeps JPEG images in an images folder under the app's files directory, where each file is named
 * after its key plus ".jpg". The path helpers build those paths; getImageDir creates the folder if
 * it is missing. saveImageFromUri and downloadImage load a bitmap through Glide, center-cropped to
 * 500 by 400. The bitmap is saved through FileUtils.saveBitmapAsJpeg from a
 * ThreadUtils.runInBackground task, and the outcome is reported through
 * ThreadUtils.runOnMainThread. A URI saves under a new random name, and a URL download saves under
 * the name the caller supplies.
 */
package app.data.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.alerts.ThreadUtils;
import app.callback.FailureCallback;
import app.core.FileUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.UUID;

public class ImageStorage {
    
    public static boolean deleteImage(Context context, String filename) {
        // Returns false if the file does not exist or could not be deleted.
        File file = new File(getImageDir(context) + "/" + filename + ".jpg");
        return file.exists() && file.delete();
    }
    
    public static boolean deleteAllImages(Context context) {
        File dir = getImageDir(context);
        // getImageDir has just tried to create the folder, so this is false only when that
        // creation failed.
        if (!dir.exists()) {
            return false;
        }
        
        var files = dir.list();
        // list() returns null when the folder cannot be read.
        if (files == null) {
            return false;
        }
        
        for (var file : files) {
            // Each delete's result is ignored, so the method returns true once the listing
            // succeeds, even if some files remain.
            new File(dir, file).delete();
        }
        return true;
    }
    
    public static File getImageDir(Context context) {
        // The folder sits under context.getFilesDir(); the result of mkdirs is not checked.
        File dir = new File(context.getFilesDir(), 
                "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
    
    public static File getImageFile(Context context, String filename) {
        return new File(getImageDir(context) + "/" + filename + ".jpg");
    }
    
    public static Uri getImageUri(Context context, String filename) {
        return Uri.fromFile(new File(getImageDir(context) + "/" + filename + ".jpg"));
    }
    
    public static boolean imageExists(Context context, String filename) {
        return getImageFile(context, filename).exists();
    }

    public static void saveImageFromUri(Context context, Uri uri, FailureCallback callback) {
        // The bitmap is center-cropped to 500 by 400 before it reaches onResourceReady.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .override(500, 400);

        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(uri)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition transition) {
                        saveBitmap(resource, transition);
                    }

                    public void saveBitmap(final Bitmap bitmap, final Transition transition) {

                        ThreadUtils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                // The name is generated on the background task, so each successful
                                // save gets a new, unique file name, which is reported through
                                // onSuccess.
                                final String name = UUID.randomUUID().toString();

                                // A null return from saveBitmapAsJpeg is treated as failure.
                                if (FileUtils.
                                        saveBitmapAsJpeg(bitmap,
                                                getImageDir(context), name)
                                        == null) {

                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onFailure(name);
                                        }
                                    });

                                    // The return keeps a failed save from also reporting success.
                                    return;

                                }

                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(name);
                                    }
                                });

                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed load is reported with a fresh random name that matches no saved
                        // file.
                        callback.onFailure(UUID.randomUUID().toString());
                    }
                });
    }

    public static void downloadImage(Context context, String name, String url,
                                     FailureCallback callback) {

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .override(500, 400);

        // Unlike saveImageFromUri, the name is fixed by the caller; ImageDownloadTarget carries it
        // through to the save and the callbacks.
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(url)
                .into(new ImageDownloadTarget(context, name, callback));
    }



}
