// Stand-in for Fresco's native JPEG transcoder module (native-imagetranscoder, a device library that the host can't
// load), which the image pipeline looks up by this name for each image it may resize or rotate: a JPEG is resized and
// rotated in Java by the pipeline's own SimpleImageTranscoder; other formats are left to the pipeline.
package com.facebook.imagepipeline.nativecode;

import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.transcoder.ImageTranscoder;
import com.facebook.imagepipeline.transcoder.ImageTranscoderFactory;
import com.facebook.imagepipeline.transcoder.SimpleImageTranscoder;

public class NativeJpegTranscoderFactory implements ImageTranscoderFactory {
    private final int mMaxBitmapSize;

    public NativeJpegTranscoderFactory(int maxBitmapSize, boolean useDownSamplingRatio, boolean ensureTranscoderLibraryLoaded) {
        mMaxBitmapSize = maxBitmapSize;
    }

    @Override
    public ImageTranscoder createImageTranscoder(ImageFormat imageFormat, boolean isResizingEnabled) {
        return imageFormat == DefaultImageFormats.JPEG ? new SimpleImageTranscoder(isResizingEnabled, mMaxBitmapSize) : null;
    }
}
