/*
 * Owns an external GL texture and the SurfaceTexture that feeds it. It relays frame-available
 * events, latches new frames into the texture and estimates frame timing. createSurfaceTexture
 * must run first: updateTexture uses the SurfaceTexture unconditionally, and getFrameDelay returns
 * -1 without one.
 */
package com.ss.android.vesdk;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.os.SystemClock;

import com.ss.android.medialib.gl.TextureUtils;
import com.ss.android.vesdk.surface.ExternalSurfaceTexture;

public class TextureHolder
{
    protected int textureId;
    protected SurfaceTexture surfaceTexture;
    protected float[] transformMatrix = new float[16];

    private SurfaceTexture.OnFrameAvailableListener frameListener;

    private volatile boolean attachPending = false;
    private volatile boolean detachPending = false;

    public void createSurfaceTexture() {
        textureId = TextureUtils.createTexture();
        surfaceTexture = new ExternalSurfaceTexture(textureId);

        // frameListener is read on every event, and when it is null the event is dropped.
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener()
        {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                if (frameListener != null) {
                    frameListener.onFrameAvailable(surfaceTexture);
                }
            }
        });
    }

    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (textureId != 0) {
            TextureUtils.deleteTexture(textureId);
            textureId = 0;
        }
    }

    /**
     * Applies a pending attach before a pending detach, clearing the detach flag before detaching,
     * and always latches the newest frame afterwards.
     */
    public void updateTexture() {
        if (attachPending) {
            surfaceTexture.attachToGLContext(textureId);
            attachPending = false;
        }

        if (detachPending) {
            detachPending = false;
            surfaceTexture.detachFromGLContext();
            int[] dumyTextureIds = {0};
            GLES20.glGenTextures(dumyTextureIds.length, dumyTextureIds, 0);
        }

        surfaceTexture.updateTexImage();
    }

    /**
     * Takes the smallest absolute gap between the frame timestamp and three clocks, with uptime
     * scaled from milliseconds to nanoseconds. Below API 17 the second gap stays Long.MAX_VALUE
     * and never wins. For example, with nanoTime at 5,000,000,000 and a timestamp of 4,990,000,000
     * the gap is 10,000,000; if that gap is the minimum, the method returns (5,000,000,000 −
     * 10,000,000) / 1,000,000 = 4990.0.
     */
    public double getFrameDelay() {
        if (surfaceTexture == null) {
            return -1;
        }

        long delay2 = Long.MAX_VALUE;

        long currentTime = System.nanoTime();

        long delay1 = Math.abs(currentTime - surfaceTexture.getTimestamp());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            long realtime = SystemClock.elapsedRealtimeNanos();
            delay2 = Math.abs(realtime - surfaceTexture.getTimestamp());
        }

        long uptime = SystemClock.uptimeMillis() * 1000000;
        long delay3 = Math.abs(uptime - surfaceTexture.getTimestamp());

        long min = Math.min(Math.min(delay1, delay2), delay3);

        return (currentTime - min) / 1000000.0;
    }

    public int getTextureId() {
        return textureId;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Replaces the reference only, leaving the previous SurfaceTexture unreleased and textureId
     * unchanged.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public boolean isAttachPending() {
        return attachPending;
    }
}
