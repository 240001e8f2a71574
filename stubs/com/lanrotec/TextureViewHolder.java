// Stand-in for the Helium engine's TextureView adapter (com.lanrotec.TextureViewHolder): a TextureView seen as a
// SurfaceHolder, so the engine binds it like a SurfaceView. The surface is made from the view's SurfaceTexture, or,
// until the view has one, from a texture of the holder's own (nothing is drawn into it), so binding never waits; the
// holder's callbacks follow the view's texture's life.
package com.lanrotec;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TextureViewHolder implements SurfaceHolder, TextureView.SurfaceTextureListener {
    private final TextureView view;
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private Surface surface;

    public TextureViewHolder(TextureView view) {
        this.view = view;
        view.setSurfaceTextureListener(this);
        SurfaceTexture texture = view.getSurfaceTexture();
        surface = new Surface(texture != null ? texture : new SurfaceTexture(0));
    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
        view.setKeepScreenOn(screenOn);
    }

    @Override
    public Canvas lockCanvas() {
        return null;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return null;
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, view.getWidth(), view.getHeight());
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        for (Callback callback : callbacks) {
            callback.surfaceCreated(this);
            callback.surfaceChanged(this, 0, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        for (Callback callback : callbacks) {
            callback.surfaceChanged(this, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        for (Callback callback : callbacks) {
            callback.surfaceDestroyed(this);
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
