package com.ss.video.rtc.oner.video.render;

/* Stand-in for the vendor RTC SDK's Agora renderer (oner wrapper): its engines are native and cannot run here. */
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import io.agora.rtc.gl.VideoFrame;
import io.agora.rtc.mediaio.BaseVideoRenderer;

/**
 * Agora's served renderer with what the render tools add: whole video frames go to its EGL
 * renderer, and it tells whether its view's surface is there to draw on.
 */
public class AgoraVideoRender extends BaseVideoRenderer {
    private volatile boolean hasEglSurface;

    public AgoraVideoRender(String name) {
        super(name);
    }

    public void consume(VideoFrame frame) {
        getEglRender().onFrame(frame);
    }

    /** A bare surface is drawn on at once. */
    public void setRenderView(Surface surface) {
        setRenderSurface(surface);
        hasEglSurface = true;
    }

    public boolean isHasEglSurface() {
        return hasEglSurface;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        hasEglSurface = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasEglSurface = false;
        super.surfaceDestroyed(holder);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureAvailable(surface, width, height);
        hasEglSurface = true;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        hasEglSurface = false;
        return super.onSurfaceTextureDestroyed(surface);
    }
}
