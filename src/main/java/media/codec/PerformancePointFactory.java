/*
 * A static factory that builds a MediaCodec video PerformancePoint from width, height and frame
 * rate; the class is abstract, so it is never instantiated.
 */
package media.codec;

import android.media.MediaCodecInfo;

public abstract class PerformancePointFactory {

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(
            int width,
            int height,
            int fps) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, fps);
    }
}
