/*
 * Abstracts how a BitmapRegionDecoder is opened, so callers need not know the image's origin.
 */
package com.edu.android.largeimage.decoder;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface RegionDecoderSource {
    BitmapRegionDecoder createDecoder() throws IOException;
}
