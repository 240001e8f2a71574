/*
 * Spinner view that draws one bitmap rotated by an angle taken from elapsed time, making a full
 * turn each second. startAnimation records a start time and queues a message. LoadingHandler then
 * reschedules itself every 40 ms on the main looper, updates rotation and invalidates, and onDraw
 * applies that angle about the bitmap centre. stopAnimation, which also runs on detach, removes
 * the queued message to end the loop. The view always measures to the bitmap's own size.
 */
package com.edu.classroom.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import org.jetbrains.anko.DimensionsKt;

public class ButtonLoadingView extends View {

    /**
     * Decoded once in the constructor; onMeasure and onDraw both dereference it.
     */
    Bitmap bitmap;

    Matrix matrix;
    /**
     * Angle in degrees, 0 to 359, written by LoadingHandler and read by onDraw.
     */
    private int rotation;
    /**
     * Uptime in ms when the current run began; -1 while stopped.
     */
    private long startTime = -1L;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿
    private Handler handler;

    private static class LoadingHandler extends Handler {

        /**
         * Held weakly so pending messages do not keep a discarded view alive; once the view is
         * collected, the handler clears its queue and the loop ends.
         */
        private WeakReference<ButtonLoadingView> viewRef;

        public LoadingHandler(ButtonLoadingView view, Looper looper) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 25218).isSupported) {
                return;
            }
            super.handleMessage(msg);
            ButtonLoadingView view = viewRef.get();
            if (view != null) {
                // Rescheduling before the update keeps a steady 40 ms cadence, about 25 frames a
                // second, until message 1 is removed.
                sendMessageDelayed(obtainMessage(1), 40);
                // Example: 1250 ms after start gives 1250 * 360 / 1000 = 450, and 450 % 360 = 90
                // degrees.
                view.rotation = (int) (SystemClock.uptimeMillis() - view.startTime)
                        * 360 / 1000 % 360;
                view.invalidate();
            } else {
                removeCallbacksAndMessages(null);
            }
        }

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public ButtonLoadingView(Context context) {
        this(context, null);
    }

    public ButtonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);//空心效果
        paint.setStrokeWidth(DimensionsKt.dip(this, 2));//画笔宽度

        int redId = R.drawable.button_loading_view;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonLoadingView);
        // The finally block recycles the TypedArray even if the lookup throws; when the attribute
        // is absent, the default drawable is kept.
        try {
            redId = typedArray.getResourceId(R.styleable.ButtonLoadingView_loading_background, R.drawable.button_loading_view);
        } finally {
            typedArray.recycle();
        }
        bitmap = BitmapFactory.decodeResource(getResources(), redId);

        handler = new LoadingHandler(this, Looper.getMainLooper());
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 25212).isSupported) {
            return;
        }
        super.onDraw(canvas);
        if (matrix == null) {
            matrix = new Matrix();
        }
        matrix.setRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 25213).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size just measured by super, so width and height from layout params have no
        // effect.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 25214).isSupported) {
            return;
        }
        // Only delegates: hiding the view leaves the handler loop running.
        super.setVisibility(visibility);
    }

    public void startAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25215).isSupported) {
            return;
        }
        startTime = SystemClock.uptimeMillis();
        handler.sendMessageDelayed(handler.obtainMessage(1), 40);
    }

    public void stopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25216).isSupported) {
            return;
        }
        // rotation is not reset, so the bitmap stays frozen at its last angle.
        handler.removeMessages(1);
        startTime = -1;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25217).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
