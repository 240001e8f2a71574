/*
 * Displays either a bitmap decoded once from a region decoder, downsampled until its longer side
 * is at most 2048 pixels, or a drawable drawn at its own size in the centre. Only the bitmap takes
 * gestures. Pinch and double tap go through zoomTo, which clamps the scale, keeps the focus point
 * still and clamps the offsets. Drag moves the offsets directly. onDraw combines the fit scale,
 * the user scale and the offsets into one matrix, and also steps the double-tap animation.
 */
package com.edu.android.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.edu.android.largeimage.decoder.RegionDecoderSource;

/**
 * Shows an image read through a region decoder, sampled down to fit a texture, that the user can
 * pinch, drag and double-tap to zoom; a drawable resource is shown as is, centred. Scale 1 fits the
 * whole image in the view; the hook may change the minimum and maximum scale.
 */
public class LargeImageView extends View {

    /**
     * Receives the decoder's full image size, not the sampled bitmap's, and the default bound (1
     * for minimum, 4 for maximum); whatever it returns is used as is.
     */
    public interface CriticalScaleValueHook {
        float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMinScale);

        float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMaxScale);
    }

    private static final int MAX_BITMAP_SIDE = 2048;

    private final AsyncTaskRunner taskRunner = new AsyncTaskRunner();
    private final ZoomAnimator zoomAnimator = new ZoomAnimator();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private CriticalScaleValueHook criticalScaleValueHook;
    private AsyncTaskRunner.BackgroundTask loadTask;
    private Bitmap bitmap;
    private Drawable drawable;
    private int imageWidth;
    private int imageHeight;
    /** Scale relative to the one that fits the image in the view. */
    private float scale = 1f;
    /**
     * Pixel shift of the image centre from the view centre, reset to 0 for each new bitmap.
     */
    private float offsetX;
    private float offsetY;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so
                // subtracting them makes the image follow the finger.
                offsetX -= distanceX;
                offsetY -= distanceY;
                clampOffsets();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (bitmap == null) {
                    return false;
                }
                // Toggles: below the maximum it animates up to the maximum, otherwise down to the
                // minimum; without a hook, 1 goes to 4 and 4 goes back to 1.
                float target = scale < getMaxScale() ? getMaxScale() : getMinScale();
                zoomAnimator.start(scale, target, (int) e.getX(), (int) e.getY(), new DecelerateInterpolator());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setCriticalScaleValueHook(CriticalScaleValueHook hook) {
        criticalScaleValueHook = hook;
    }

    public void setImage(int resId) {
        cancelLoad();
        // Clearing the bitmap sends onDraw to the drawable branch and touches to the default View
        // handling.
        bitmap = null;
        drawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /** Decodes the image on the runner's thread; the view shows it when decoding ends. */
    public void setImage(final RegionDecoderSource source) {
        cancelLoad();
        drawable = null;
        loadTask = new AsyncTaskRunner.BackgroundTask() {
            private Bitmap decoded;

            @Override
            public void runTask() {
                BitmapRegionDecoder decoder = null;
                try {
                    decoder = source.createDecoder();
                    int width = decoder.getWidth();
                    int height = decoder.getHeight();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    // Doubles the sample size until the longer side fits. For 5000 by 3000, 5000
                    // and 2500 are too large and 5000 / 4 = 1250 is not, so the bitmap comes out
                    // about 1250 by 750.
                    while (Math.max(width, height) / options.inSampleSize > MAX_BITMAP_SIDE) {
                        options.inSampleSize *= 2;
                    }
                    decoded = decoder.decodeRegion(new Rect(0, 0, width, height), options);
                    // The full size, before sampling, is what the hook receives; fitScale uses the
                    // sampled bitmap's size instead.
                    imageWidth = width;
                    imageHeight = height;
                } catch (Exception e) {
                    // On any failure the result is null, which onFinished then stores as the
                    // bitmap, leaving nothing drawn.
                    decoded = null;
                } finally {
                    if (decoder != null) {
                        decoder.recycle();
                    }
                }
            }

            @Override
            public void onFinished() {
                bitmap = decoded;
                // Starts at 1 (the fit), kept within the hook's bounds: with bounds 0.5 and 0.8,
                // min(1, 0.8) = 0.8 and max(0.5, 0.8) = 0.8.
                scale = Math.max(getMinScale(), Math.min(1f, getMaxScale()));
                offsetX = 0;
                offsetY = 0;
                invalidate();
            }
        };
        taskRunner.execute(loadTask);
    }

    private void cancelLoad() {
        if (loadTask != null) {
            taskRunner.cancel(loadTask);
            loadTask = null;
        }
    }

    private float getMinScale() {
        return criticalScaleValueHook == null ? 1f : criticalScaleValueHook.getMinScale(this, imageWidth, imageHeight, 1f);
    }

    private float getMaxScale() {
        return criticalScaleValueHook == null ? 4f : criticalScaleValueHook.getMaxScale(this, imageWidth, imageHeight, 4f);
    }

    /**
     * Scale at which the whole sampled bitmap fits the view: a 1250 by 750 bitmap in a 1080 by
     * 1920 view gives min(0.864, 2.56) = 0.864. It is 1 until both a bitmap and a measured size
     * exist.
     */
    private float fitScale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    /** Zooms about the focus point, keeping the image point under it in place. */
    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(getMinScale(), Math.min(newScale, getMaxScale()));
        float ratio = newScale / scale;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The vector from the focus to the image centre is scaled by ratio. With width 1000,
        // offset 0, focus 700 and scale 1 to 2: (0 + 500 - 700) * 2 + 700 - 500 = -200. The point
        // that was 200 px right of centre now lies 400 px right of the new centre at 300, so it
        // stays at 700.
        offsetX = (offsetX + centerX - focusX) * ratio + focusX - centerX;
        offsetY = (offsetY + centerY - focusY) * ratio + focusY - centerY;
        scale = newScale;
        clampOffsets();
        invalidate();
    }

    private void clampOffsets() {
        if (bitmap == null) {
            return;
        }
        float drawScale = fitScale() * scale;
        // The image may move by half of how far it overflows the view, and not at all when it is
        // smaller, which keeps it centred: 2160 px drawn in a 1080 px view allows 540 px each way.
        float maxX = Math.max(0, (bitmap.getWidth() * drawScale - getWidth()) / 2);
        float maxY = Math.max(0, (bitmap.getHeight() * drawScale - getHeight()) / 2);
        offsetX = Math.max(-maxX, Math.min(offsetX, maxX));
        offsetY = Math.max(-maxY, Math.min(offsetY, maxY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // The gesture detector sees events only while no pinch is in progress, so a pinch does not
        // also scroll.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each frame of the double-tap animation applies the animator's current scale about its
        // centre, and asks for the next frame while update() returns true.
        if (zoomAnimator.update()) {
            zoomTo(zoomAnimator.getCurrentScale(), zoomAnimator.getCenterX(), zoomAnimator.getCenterY());
            postInvalidateOnAnimation();
        }
        if (bitmap != null) {
            float drawScale = fitScale() * scale;
            matrix.setScale(drawScale, drawScale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * drawScale) / 2 + offsetX,
                    (getHeight() - bitmap.getHeight() * drawScale) / 2 + offsetY);
            canvas.drawBitmap(bitmap, matrix, paint);
        } else if (drawable != null) {
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            drawable.setBounds(left, top, left + width, top + height);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelLoad();
        super.onDetachedFromWindow();
    }
}
