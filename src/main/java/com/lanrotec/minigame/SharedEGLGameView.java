/*
 * A game view that renders into a caller's SurfaceHolder while sharing the caller's EGL context
 * pointer. The Builder checks its inputs, copies them into a new view and registers the view as
 * the holder's callback; surface callbacks then keep the width and height current and zero them
 * when the surface goes away. bindHeliumApp attaches one HeliumApp and registers the holder with
 * it to get the inherited drawable, and clean unregisters the callback.
 */
package com.lanrotec.minigame;

import android.content.ContextWrapper;
import android.view.SurfaceHolder;

import com.lanrotec.HeliumApp;
import com.lanrotec.loader.Log;

public class SharedEGLGameView extends AbsMiniGameView implements SurfaceHolder.Callback {
    private SurfaceHolder mSurfaceHolder;
    private int mWidth;
    private int mHeight;
    private long mEGLContextPtr;
    private boolean mIsFixedSize;

    /**
     * Package-private, so code outside this package obtains views through the Builder.
     */
    SharedEGLGameView() {
        super();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) { // nothing to do.
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Each surface change replaces the size given to the builder, including a fixed one.
        mWidth = width;
        mHeight = height;
    }

    public long getEGLContextPtr() {
        return mEGLContextPtr;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Zero width and height mean no surface exists at present.
        mWidth = 0;
        mHeight = 0;
    }

    public void bindHeliumApp(HeliumApp heliumApp) {
        // Binding happens once: a second call, or a null app, only logs and keeps the current
        // binding.
        if (this.heliumApp != null || heliumApp == null) {
            Log.e("helium", "bindHeliumApp return", this.heliumApp, heliumApp);
            return;
        }
        this.heliumApp = heliumApp;
        this.drawable = heliumApp.addSurfaceHolder(mSurfaceHolder);
    }

    @Override
    public void clean() {
        super.clean();
        // Unregistering after the base clean stops the holder from calling back into a cleaned
        // view.
        mSurfaceHolder.removeCallback(this);
    }

    public static class Builder {
        private ContextWrapper wrapper;
        private SurfaceHolder mSurfaceHolder;
        private long eglContextPtr = 0;
        private int width;
        private int height;
        boolean isFixedSize = false;

        public Builder(ContextWrapper wrapper) {
            this.wrapper = wrapper;
        }

        public Builder setSurfaceHolder(SurfaceHolder holder) {
            this.mSurfaceHolder = holder;
            return this;
        }

        public Builder setEGLContextPointer(long eglContextPtr) {
            this.eglContextPtr = eglContextPtr;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setIsFixedSize(boolean isFixedSize) {
            this.isFixedSize = isFixedSize;
            return this;
        }

        public SharedEGLGameView build() {
            // build requires a non-zero context pointer and a holder, plus positive width and
            // height when the size is fixed; for example a fixed size of 0 by 720 throws
            // IllegalArgumentException, while without a fixed size zeros are allowed.
            if (0 == eglContextPtr) {
                throw new RuntimeException("EGLContext pointer is 0, call setEGLContext before building.");
            }
            if (mSurfaceHolder == null) {
                throw new RuntimeException("SurfaceHolder is null, call setSurfaceHolder before building.");
            }
            if (isFixedSize && (width <= 0 || height <= 0)) {
                throw new IllegalArgumentException("invalid fixed size, w = " + width + ", h = " + height);
            }

            SharedEGLGameView gameView = new SharedEGLGameView();
            gameView.mSurfaceHolder = this.mSurfaceHolder;
            gameView.mWidth = this.width;
            gameView.mHeight = this.height;
            gameView.mEGLContextPtr = this.eglContextPtr;
            gameView.mIsFixedSize = this.isFixedSize;

            // The view is registered as a callback only after all its fields are set.
            this.mSurfaceHolder.addCallback(gameView);

            return gameView;
        }
    }
}
