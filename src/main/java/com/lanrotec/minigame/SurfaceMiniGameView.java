package com.lanrotec.minigame;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.lanrotec.HeliumApp;

/**
 * A game view over the app's SurfaceView or TextureView: binding an engine app adds the view to it
 * as a drawable.
 */
public class SurfaceMiniGameView extends AbsMiniGameView {
    private final View mView;

    public SurfaceMiniGameView(View view) {
        mView = view;
    }

    /**
     * Binds at most once; a null app is ignored.
     */
    public void bindHeliumApp(HeliumApp app) {
        if (heliumApp != null || app == null) {
            return;
        }
        heliumApp = app;
        if (mView instanceof SurfaceView) {
            drawable = app.addView((SurfaceView) mView);
        } else if (mView instanceof TextureView) {
            drawable = app.addView((TextureView) mView);
        }
    }

    /**
     * The last drawn frame of a TextureView; a SurfaceView's frame can't be read back, so null.
     */
    public Bitmap getBitmap() {
        if (mView instanceof TextureView) {
            return ((TextureView) mView).getBitmap();
        }
        return null;
    }
}
