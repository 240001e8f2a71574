/*
 * Shows a bitmap spinning counterclockwise at one turn per second while rotation is running.
 * startRotation records a start time and posts the first tick to a main-thread handler. Each tick
 * reposts itself 40 ms later, turns the elapsed time into an angle and invalidates the view, and
 * onDraw then draws the bitmap rotated by that angle about its centre. stopRotation, which also
 * runs on detach, removes the pending tick and so ends the chain.
 */
package com.edu.classroom.base.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoLoadingView extends View {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Angle in degrees, from 1 to 360, set by each tick; 360 draws the same as 0.
     */
    private int rotation; //Rotation Angle
    private long startTime = -1; //Start time

	/* bitmap to display*/
    Bitmap loadingBitmap;
    Matrix rotateMatrix;

    /**
     * Each handled tick posts the next one before doing its own work, so the chain keeps running
     * until stopRotation removes the pending message.
     */
    private Handler rotateHandler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 25381).isSupported) {
                return;
            }
            super.handleMessage(msg);

            rotateHandler.sendMessageDelayed(rotateHandler.obtainMessage(1), 1000 / 25);
            long nowTime = SystemClock.uptimeMillis(); //current time
            // For 1250 ms elapsed: 1250 * 360 / 1000 = 450, then 450 % 360 = 90, then 360 - 90 =
            // 270.
            rotation = (int) (nowTime - startTime);
            rotation = rotation * 360 / 1000; //set the rate of rotation
            rotation %= 360;
            rotation = 360 - rotation;//counterclockwise
            invalidate();
        }
    };

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_loading_view);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 25375).isSupported) {
            return;
        }
        super.onDraw(canvas);

        if (rotateMatrix == null) {
            rotateMatrix = new Matrix();
        }
        // Rotating about the bitmap's centre turns it in place, because onMeasure makes the view
        // exactly the bitmap's size and the bitmap is drawn at the origin.
        rotateMatrix.setRotate(rotation, loadingBitmap.getWidth() / 2f, loadingBitmap.getHeight() / 2f);
        canvas.drawBitmap(loadingBitmap, rotateMatrix, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 25376).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are overridden, and the view always takes the bitmap's size.
        setMeasuredDimension(loadingBitmap.getWidth(), loadingBitmap.getHeight());
    }

    @Override
    public void setVisibility(int visibility) {
        if(PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 25377).isSupported) {
            return;
        }

        // Visibility changes do not start or stop the rotation; callers use startRotation and
        // stopRotation for that.
        super.setVisibility(visibility);
    }

    public void startRotation() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25378).isSupported) {
            return;
        }

        startTime = SystemClock.uptimeMillis();
        rotateHandler.sendMessageDelayed(rotateHandler.obtainMessage(1), 1000 / 25);
    }

    public void stopRotation() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25379).isSupported) {
            return;
        }

        rotateHandler.removeMessages(1);
        startTime = -1;
    }

    @Override
    public void onDetachedFromWindow() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25380).isSupported) {
            return;
        }

        super.onDetachedFromWindow();
        // Stopping here ends the handler chain, so ticks no longer invalidate a detached view.
        stopRotation();
    }



}
