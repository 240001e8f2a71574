/*
 * Draws the loaded image as an anti-aliased circle when the request enables resizing, and
 * otherwise draws like its parent. display records that switch and wraps the request's lifecycle
 * listener so that a final image raises pendingRedraw; setController also raises the flag and
 * clears the current drawable. onDraw consumes the flag by rebuilding an off-screen bitmap, paints
 * the current drawable into it, then fills a centred circle through a shader that samples that
 * bitmap. The bitmap always matches the view size: onSizeChanged asks for a new one, while an
 * unchanged size only clears and reuses the old one.
 */
package com.bytedance.lighten.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.lighten.core.ImageInfo;
import com.bytedance.lighten.core.ImageRequest2;
import com.bytedance.lighten.core.listener.ImageLifecycleListener;
import com.bytedance.lighten.core.listener.LoggingImageListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;

/**
 * 圆形ImageView
 */
public class CircleImageView extends SmartImageView {
    /** 画笔  */
    private Paint paint = new Paint();
    /** 是否开启圆形裁剪 */
    private boolean circleEnabled;
    /** 转成bitmap 圆形*/
    private Bitmap bitmap;
    /** 当前图片*/
    private Drawable drawable;
    /** 画布，用于裁剪bitmap  */
    private Canvas canvas;
    /**圆的半径  */
    private int radius;
    /** 是否重新绘制 */
    private volatile boolean pendingRedraw;


    protected CircleImageView() {
        super(null);
    }

    @Override
    protected void initView() {
        super.initView();

        // Reuses any rounding params already on the hierarchy so their other settings survive, and
        // only switches on circle rounding.
        RoundingParams roundingParams = getHierarchy().getRoundingParams();
        if(roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setRoundAsCircle(true);
        getHierarchy().setRoundingParams(roundingParams);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        // Has an effect only if circleEnabled is already set, and only display sets it.
        updateCircleBitmap();
    }

    @Override
    public void display(ImageRequest2 imageRequest) {
        // Must run before attachControllerListener, which reads circleEnabled to decide whether to
        // wrap the listener.
        circleEnabled = imageRequest.isResizeEnabled();
        // The wrapped listener is placed on the request before super.display, so the request
        // carries it when it is displayed.
        attachControllerListener(imageRequest);
        super.display(imageRequest);
    }

    /**
     * 需要重置LifecycleListener，获取图片资源
     */
    private void attachControllerListener(ImageRequest2 imageRequest) {
        if(circleEnabled) {
            final ImageLifecycleListener listener = imageRequest.getLifecycleListener();
            if(listener == null) {
                // With no caller listener, a logging listener is installed whose only job is to
                // raise pendingRedraw on the final image; failures are ignored.
                imageRequest.setLifecycleListener(new LoggingImageListener() {
                    @Override
                    public void onFinalImageSet(Uri uri, @Nullable View view, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        pendingRedraw = true;
                    }

                    @Override
                    public void onFailure(Uri uri, @Nullable View view, @Nullable Throwable throwable) {

                    }
                });
            } else {
                // Otherwise every callback is forwarded to the caller's listener, and the
                // final-image callback additionally raises pendingRedraw.
                imageRequest.setLifecycleListener(new ImageLifecycleListener() {
                    @Override
                    public void onStart(Uri uri, @Nullable View view) {
                        listener.onStart(uri, view);
                    }

                    @Override
                    public void onIntermediateImageSet(Uri uri, @Nullable ImageInfo imageInfo) {
                       listener.onIntermediateImageSet(uri, imageInfo);
                    }

                    @Override
                    public void onIntermediateImageFailed(Uri uri, Throwable throwable) {
                        listener.onIntermediateImageFailed(uri, throwable);
                    }

                    @Override
                    public void onFinalImageSet(Uri uri, @Nullable View view, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // The flag is set before forwarding, so the next onDraw rebuilds the
                        // bitmap even if the caller's listener throws.
                        pendingRedraw = true;
                        listener.onFinalImageSet(uri, view, imageInfo, animatable);

                    }

                    @Override
                    public void onFailure(Uri uri, @Nullable View view, @Nullable Throwable throwable) {
                        listener.onFailure(uri, view, throwable);
                    }

                    @Override
                    public void onRelease(Uri uri) {
                        listener.onRelease(uri);
                    }
                });
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The bitmap takes the view size, so a size change needs a new one.
        updateCircleBitmap();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if(circleEnabled){
            if(pendingRedraw){
                // Clears the flag only after the rebuild; if updateCircleBitmap returns early
                // because of no drawable or zero size, the flag is still cleared and no new bitmap
                // is built.
                updateCircleBitmap();
                pendingRedraw = false;
            }
            if(drawable != null && this.canvas != null){
                // Repaints the drawable into the shader's backing bitmap on every frame, so the
                // circle shows the drawable's current content.
                drawable.draw(this.canvas);
            }

            // The circle is centred in the view with radius half the smaller view side, e.g. 100 for a
            // 200-pixel-wide view. The radius stays 0 until a bitmap has been built.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setController(@Nullable DraweeController controller) {
        if(circleEnabled) {
            // Raising the flag and dropping the old drawable makes the next draw rebuild from
            // whatever the new controller sets.
            pendingRedraw = true;
            setImageDrawable(null);
        }
        super.setController(controller);
    }

    /**
     * 转换成圆形bitmap
     */
    private void updateCircleBitmap() {
        // Does nothing without circle mode, a drawable and a positive size, leaving any previous
        // bitmap, canvas and radius in place.
        if(!circleEnabled) {
            return;
        }

        drawable = getDrawable();

        if(drawable == null) {
            return;
        }
        if(getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        // Opaque drawables get RGB_565 at 2 bytes per pixel, others ARGB_8888 at 4; a 200x200 view
        // needs 80000 or 160000 bytes.
        Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

        if(bitmap != null){
            // Same size: the existing bitmap is wiped to transparent and reused, so the chosen
            // config and the radius are left as they were.
            if(getWidth() == bitmap.getWidth() && getHeight() == bitmap.getHeight()) {
                if(canvas != null){
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                }
                return;
            }else if(!bitmap.isRecycled()){
                // The old bitmap is recycled before it is replaced by one of the new size.
                bitmap.recycle();
            }
        }

        // Half the shorter side, integer-divided: a 300x201 view gives 201 / 2 = 100.
        radius = Math.min(getWidth(), getHeight()) / 2;

        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), config);
        canvas = new Canvas(bitmap);
        // Stretches the drawable over the whole bitmap, so the later draw fills the area the
        // shader samples.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        // CLAMP repeats edge pixels, though the circle never reaches past the bitmap because the
        // radius is at most half of each side.
        BitmapShader bitmapshader= new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setAntiAlias(true);
        paint.setShader(bitmapshader);
    }

}
