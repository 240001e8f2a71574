package com.edu.android.widget.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Tells a RemoteDraweeView's listener how its image load goes: the progress (0 to 100, while the
 * view reports it), the image once it is set, or the failure.
 */
public class ImageChangeNotifier extends BaseControllerListener<ImageInfo> {

    public interface ImageChangeListener {
        void onProgress(int progress);

        void onImageSet(ImageInfo imageInfo);

        void onFailure(Throwable throwable);
    }

    private final ImageChangeListener listener;

    public ImageChangeNotifier(ImageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        listener.onImageSet(imageInfo);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        listener.onFailure(throwable);
    }

    /** A progress bar image whose level (0 to 10000, set by the hierarchy) is passed on as progress. */
    Drawable progressDrawable() {
        return new Drawable() {
            @Override
            protected boolean onLevelChange(int level) {
                listener.onProgress(level / 100);
                return false;
            }

            @Override
            public void draw(Canvas canvas) {
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSPARENT;
            }
        };
    }
}
