/*
 * Shows a bitmap spinning around its own center, one full turn per second, while an animation is
 * running. startAnimation records a start time and posts a message to a main-looper handler. Each
 * message reposts itself 40 ms later, recomputes the angle from elapsed time and invalidates, so
 * onDraw redraws the bitmap through a rotation matrix. stopAnimation removes the pending message
 * to end the loop, and detaching from the window calls it so no more frames are posted. The view
 * is always measured to the bitmap's size.
 */
package com.edu.android.widget;

import android.content.Context;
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

import com.bytedance.common.utility.n;
import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ButtonLoadingView extends View {
    public static ChangeQuickRedirect patchRedirect;

    Matrix matrix;
    Bitmap bitmap;
    private int rotation;
    /**
     * -1 means no animation is running; stopAnimation resets it to this value.
     */
    private long startTime = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Handler handler;

    public ButtonLoadingView(Context context) {
        this(context, null);
    }

    public ButtonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(n.b(context, 2.0F));
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_loading_view);
        handler = new Handler(Looper.getMainLooper()) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 21717).isSupported) {
                    return;
                }
                super.handleMessage(msg);
                // Reposting before the angle is computed keeps the chain alive; removing message 1
                // in stopAnimation is the only way it ends.
                handler.sendMessageDelayed(handler.obtainMessage(1), 40);
                long currentTime = SystemClock.uptimeMillis();
                // Elapsed milliseconds are scaled to degrees at 360 per 1000 ms and then wrapped,
                // for example 1500 ms gives 540 and then 180.
                rotation = ((int) (currentTime - startTime)) * 360 / 1000 % 360;
                invalidate();
            }
        };
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 21711).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // The matrix is created once and reused, with setRotate replacing its contents each frame.
        if (matrix == null) {
            matrix = new Matrix();
        }
        // Rotating about half the bitmap's width and height spins it in place at the view's
        // top-left origin.
        matrix.setRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 21712).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored in favour of the bitmap's pixel size.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 21713).isSupported) {
            return;
        }
        super.setVisibility(visibility);
    }

    public void startAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21714).isSupported) {
            return;
        }
        startTime = SystemClock.uptimeMillis();
        // The first frame comes 40 ms after start; every later frame is posted from handleMessage.
        handler.sendMessageDelayed(handler.obtainMessage(1), 40);
    }

    public void stopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21715).isSupported) {
            return;
        }
        handler.removeMessages(1);
        startTime = -1;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21716).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        stopAnimation();
    }


}
