package imaging;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options with the app's defaults for premium screen images.
 */
public class ImageRequestOptions extends RequestOptions {

    public ImageRequestOptions applyDefaults() {
        return (ImageRequestOptions) centerCrop();
    }
}
