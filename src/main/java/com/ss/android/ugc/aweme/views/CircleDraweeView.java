/*
 * Draws its image clipped to a circle when the circular flag is set, and otherwise falls back to
 * normal drawee drawing. In circular mode the current drawable is rendered into an offscreen
 * bitmap. That bitmap backs a BitmapShader on the paint, and onDraw fills a circle with that
 * paint. rebuildBitmap reallocates the bitmap when the size changes or when needsUpdate is set by
 * setController, and otherwise reuses and clears it.
 */
package com.ss.android.ugc.aweme.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import javax.annotation.Nullable;

public class CircleDraweeView extends AutoAnimatedDraweeView {

    public CircleDraweeView(Context context) {
        super(context);
    }

    public CircleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CircleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    private Paint paint = new Paint();
    private BitmapShader shader;
    private int radius;
    private Bitmap bitmap;
    private Drawable drawable;
    private Canvas canvas;
    /**
     * Starts true so the first circular draw builds the offscreen bitmap.
     */
    private volatile boolean needsUpdate = true;
    private boolean circular = false;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        rebuildBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circular) {
            if (needsUpdate) {
                rebuildBitmap();
                needsUpdate = false;
            }
            // The drawable is redrawn into the offscreen bitmap on every frame, so changed or
            // animated content reaches the shader.
            if (drawable != null && this.canvas != null) {
                drawable.draw(this.canvas);
            }
            // The circle is centred in the view, with a radius of half the bitmap width.
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setController(@Nullable DraweeController draweeController) {
        if (circular) {
            needsUpdate = true;
            // Clears the old image and marks the bitmap stale before the new controller supplies
            // content.
            setImageDrawable(null);
        }
        super.setController(draweeController);
    }

    private void rebuildBitmap() {
        if (!circular) {
            return;
        }
        drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Opaque drawables get RGB_565 at 2 bytes per pixel; anything else keeps alpha with
        // ARGB_8888 at 4 bytes per pixel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 :
                Bitmap.Config.RGB_565;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A drawable with no intrinsic size reports -1, so the view size is used instead: a
        // 200x200 view gives a 200x200 bitmap and a radius of 100.
        width = width <= 0 ? getWidth() : width;
        height = height <= 0 ? getHeight() : height;
        if (bitmap != null) {
            // At the same size the bitmap and bounds are reused, and the canvas is cleared so the
            // previous pixels do not show through.
            if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
                // cache
                if (canvas != null) {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                }
                return;
            }
            // The old bitmap is released before a new one of a different size replaces it.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        radius = width / 2;
        bitmap = Bitmap.createBitmap(width, height, config);
        canvas = new Canvas(bitmap);
        // Bounds match the bitmap so the drawable fills it completely.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // CLAMP repeats the edge pixels wherever the circle extends beyond the bitmap.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    private ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                @Nullable Animatable anim) {
            needsUpdate = true;
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        }

        @Override
        public void onRelease(String id) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
        }
    };
}
