/*
 * Shows an asset image in an ImageView, only for users with a subscription. A copy already in
 * ImageStorage is shown at once; otherwise AssetService is asked for the asset's URL,
 * ServerImageCallback passes that URL to ImageStorage.downloadImage, and LocalImageCallback then
 * loads the stored copy. A failure at either step shows the placeholder drawable.
 */
package app.sync;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvofen.exercisetimer.R;

import api.AssetService;

import api.UserService;
import app.callback.FailureCallback;
import app.data.db.ImageStorage;

public class AssetImageLoader {

    Context context;
    AssetService repository;

    static AssetImageLoader instance;

    /**
     * Keeps the application context, not the one passed; the instance is created on the first call
     * and later calls reuse it whatever context they pass.
     */
    public static AssetImageLoader getInstance(Context context) {
        if (instance == null)
            instance = new AssetImageLoader(context.getApplicationContext());
        return instance;
    }

    public AssetImageLoader(Context context) {
        this.context = context;
        repository = new AssetService(context);
    }

    /**
     * Sets the image for asset with the provided path.
     * If the image was already loaded before, it will be shown immediately.
     * Else, it will ask the server for the asset and display it when done.
     *
     * @param imageName path of image with jpg extension
     * @param view      image view to set the image on
     */
    public void setImage(String imageName, ImageView view) {
        Log.v("ASSET", "setImage ");
        // Without a subscription the view is left unchanged, with no placeholder and no request.
        if (!UserService.hasSubscription(context)) {
            return;
        }
        Log.v("ASSET", "setImage 2");
        //load the image from local storage if available
        if (ImageStorage.imageExists(context, imageName)) {
            Uri uri = ImageStorage.getImageUri(context, imageName);
            Glide.with(context).load(uri).into(view);
            Log.v("ASSET", "Image found local: " + imageName);
        } else {
            //ask the server for image and save it to local storage
            Log.v("ASSET", "get Image from server: " + imageName);
            ServerImageCallback cb = new ServerImageCallback(this, imageName, view);
            // The callback keeps the name and view so the later steps know which image to fetch
            // and which view to fill.
            repository.getAssetUrl(imageName, cb);
        }
    }

    class ServerImageCallback implements FailureCallback<String> {

        final AssetImageLoader loader;
        final String imageName;
        final ImageView imageView;

        ServerImageCallback(AssetImageLoader loader, String imageName, ImageView imageView) {
            this.loader = loader;
            this.imageName = imageName;
            this.imageView = imageView;
        }

        @Override
        public void onSuccess(String result) {
            cacheAndShow(result);
        }

        public void cacheAndShow(String imageUrl) {
            LocalImageCallback imageCallback = new LocalImageCallback(this);
            // downloadImage receives both the image name and the server URL; its outcome arrives
            // at LocalImageCallback.
            ImageStorage.downloadImage(loader.context, imageName, imageUrl, imageCallback);
        }

        class LocalImageCallback implements FailureCallback<String> {
            final ServerImageCallback serverCallback;

            LocalImageCallback(ServerImageCallback serverCallback) {
                this.serverCallback = serverCallback;
            }

            @Override
            public void onSuccess(String result) {
                showCachedImage(result);
            }

            public void showCachedImage(String imagePath) {
                // Subscription is read again when the download finishes rather than relying on the
                // check in setImage, so a subscription lost in the meantime leaves the view
                // untouched.
                if (!UserService.hasSubscription(serverCallback.loader.context)) {
                    return;
                }
                // The path passed to this method is not used; the URI is looked up again by image
                // name, the same way setImage does for a local hit.
                Uri uri = ImageStorage.getImageUri(serverCallback.loader.context, serverCallback.imageName);
                Glide.with(serverCallback.loader.context).load(uri).into(serverCallback.imageView);
            }

            @Override
            public void onFailure(String message) {
                if (!UserService.hasSubscription(serverCallback.loader.context)) {
                    return;
                }
                Glide.with(serverCallback.loader.context)
                        .load(R.drawable.ic_fit_placeholder)
                        .into(serverCallback.imageView);
            }
        }

        @Override
        public void onFailure(String message) {
            if (!UserService.hasSubscription(loader.context)) {
                return;
            }
            Glide.with(loader.context)
                    .load(R.drawable.ic_fit_placeholder)
                    .into(imageView);
        }
    }
}
