/*
 * Renders video frames that the engine pushes through the sink callbacks onto a TextureView or
 * SurfaceView, using EGL14 and GLES20 with an EGL context, display and config supplied by the
 * caller. The consume methods only store the newest frame under mFrameLock. draw then takes that
 * frame, and drawFrame creates a window surface for the attached view when none exists, picks a
 * drawing path by the frame's format, fits the frame into a viewport with measure and swaps
 * buffers. View switches and surface teardown are posted to the caller's Handler, and the surface
 * callbacks block until that work finishes. Each drawing path and each teardown binds the context
 * with makeCurrent and unbinds it with detachCurrent when done.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.render;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.ss.video.rtc.oner.rtcvendor.RtcVendor;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.IZegoVideoSink;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.ve_gl.GlRectDrawer;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.ve_gl.GlUtil;
import com.ss.video.rtc.oner.rtcvendor.Zego.utils.ZegoUtils;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Acts as both the sink that receives frames and the listener for the render view's surface
 * lifecycle, so creation, resize and destruction of the view's surface all reach the same EGL
 * state.
 */
@RequiresApi(api = 16)
public class ZegoVideoSink implements IZegoVideoSink, SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    private static final String TAG = "RendererView";
    /**
     * Window surface for the current view, or EGL_NO_SURFACE when none is attached; drawFrame
     * creates it on demand, each teardown path resets it, and createSurface refuses to run while
     * one exists.
     */
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private EGLContext eglContext;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    /**
     * Thread on which setView and the surface teardown run their EGL work; unInit clears it.
     */
    private Handler mHandler;
    /**
     * View size captured when the EGL surface is created; measure lays frames out against it, and
     * releaseSurfaceSafeInNeed compares resize callbacks with it.
     */
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    /**
     * Surface wrapped around the TextureView's SurfaceTexture, created in attachTextureView and
     * released together with the EGL surface; it stays null on the SurfaceView path.
     */
    private Surface mTempSurface;
    /**
     * Texture for the RGBA-buffer path; 0 means none has been generated on the current EGL
     * surface.
     */
    private int mTextureId = 0;
    private String mRoomId = "";
    private String mUid = "";
    /**
     * Held weakly so the sink does not keep the listener alive; every use checks both the
     * reference and its referent.
     */
    private WeakReference<RtcVendor.RenderCallback> mRenderCallback = null;
    private SurfaceView mSurfaceView = null;
    private TextureView mTextureView;
    /**
     * Set by the view's surface callbacks and read by drawFrame to skip frames while the view has
     * no usable surface.
     */
    private volatile boolean isSurfaceAvailable;
    private GlRectDrawer mDrawer = null;
    private GlRectDrawer mRgbDrawer = null;
    /**
     * Together with mLastIsMirror, forms the cache key of setTransformMatrixByRotation, so
     * mTransformMatrix is rebuilt only when the rotation or the mirror flag changes.
     */
    private int mRotation;
    private int mBufferType;
    private int mPixelFormat;
    private int mRenderMode;
    private boolean mIsMirror;
    private boolean mLastIsMirror;
    /**
     * Three plane textures for the planar path, created by uploadYuvData and deleted together with
     * the EGL surface.
     */
    private int mYuvTextures[];
    /**
     * Texture transform for the RGBA-buffer and planar paths; setTransformMatrixByRotation
     * overwrites it in place, so the starting values matter only until the first rebuild.
     */
    private final float[] mTransformMatrix = new float[]{
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, -1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
    };

    /**
     * Column-major matrix that maps texture x to 1 - x and leaves y unchanged, so a coordinate of
     * 0.25 samples at 0.75, which flips the image horizontally inside the unit texture square.
     */
    private static final float[] MIRROR_MATRIX = new float[]{
            -1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            1.0f, 0.0f, 0.0f, 1.0f,
    };

    /**
     * Scratch output of addMirror, reused on every call, so its contents are valid only until the
     * next mirrored frame.
     */
    private final float[] mResultMatrix = new float[16];

    private float[] flipMatrix = new float[]{
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, -1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
    };

    /**
     * measure crops the frame when the mode is RENDER_MODE_HIDDEN and letterboxes it for any other
     * value, including RENDER_MODE_FIT.
     */
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;
    /**
     * setMirrorMode treats every value except MIRROR_MODE_DISABLED as enabled.
     */
    public static final int MIRROR_MODE_ENABLED = 1;
    public static final int MIRROR_MODE_DISABLED = 2;
    /**
     * Static, so eglMakeCurrent, the unbind and eglSwapBuffers are serialized across all
     * instances, not only within one sink.
     */
    private static final Object lock = new Object();
    /**
     * Guards only mPendingFrame; GL work runs outside it, so producers never wait for a draw to
     * finish.
     */
    private final Object mFrameLock = new Object();
    /**
     * Single-slot mailbox: a newer frame replaces one that draw has not taken yet, so slow drawing
     * drops frames instead of queueing them.
     */
    private VideoFrame mPendingFrame;
    private boolean isStart = false;

    /**
     * The EGL context, display and config are borrowed, and unInit only drops the references to
     * them. Mirroring starts enabled. getBufferType and getPixelFormat report the default buffer
     * type and pixel format until the setters change them.
     */
    public ZegoVideoSink(EGLContext eglContext, EGLDisplay eglDisplay, EGLConfig eglConfig, Handler handler) {
        this.eglContext = eglContext;
        this.eglDisplay = eglDisplay;
        this.eglConfig = eglConfig;
        this.mHandler = handler;
        isSurfaceAvailable = false;
        setMirrorMode(MIRROR_MODE_ENABLED);
        mBufferType = 3;
        mPixelFormat = 10;

    }

    public void setMirrorMode(int mirrorMode) {
        if (mirrorMode == MIRROR_MODE_DISABLED) {
            mIsMirror = false;
        } else {
            mIsMirror = true;
        }
    }

    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    /**
     * Stores the user id that every render callback reports next to mRoomId.
     */
    public void setRenderCallback(String userId, RtcVendor.RenderCallback renderCallback) {
        mUid = userId;
        mRenderCallback = new WeakReference<>(renderCallback);
    }

    @Override
    public boolean onInitialize() {
        return true;
    }

    /**
     * isStart gates drawFrame, so frames consumed before onStart or after onStop are never drawn.
     */
    @Override
    public boolean onStart() {
        isStart = true;
        if (mRenderCallback != null && mRenderCallback.get() != null) {
            mRenderCallback.get().onVideoRenderStart(mRoomId, mUid);
        }
        return true;
    }

    @Override
    public void onStop() {
        isStart = false;
        if (mRenderCallback != null && mRenderCallback.get() != null) {
            mRenderCallback.get().onVideoRenderStop(mRoomId, mUid);
        }
    }

    @Override
    public void onDispose() {

    }

    @Override
    public Object getEGLContext() {
        return eglContext;
    }


    @Override
    public int getBufferType() {
        return mBufferType;
    }

    @Override
    public int getPixelFormat() {
        return mPixelFormat;
    }

    /**
     * Stores a texture frame with no byte buffer; unlike consumeByteBufferFrame, it sends no
     * onVideoFrameRender notice.
     */
    @Override
    public void consumeTextureFrame(int textureId, int texture_2D, int mWidth, int mHeight, int orientation,
                                    long l, float[] mtx) {
        synchronized (mFrameLock) {
            mPendingFrame = new VideoFrame(null, textureId, texture_2D, orientation, mWidth, mHeight, mtx);
        }
    }

    /**
     * Stores the frame with a zero texture id and no matrix, then notifies the render callback for
     * every frame received, whether or not that frame is later drawn.
     */
    @Override
    public void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp) {
        synchronized (mFrameLock) {
            mPendingFrame = new VideoFrame(buffer, 0, format, rotation, width, height, null);
        }
        if (mRenderCallback != null) {
            RtcVendor.RenderCallback renderCallback = mRenderCallback.get();
            if (renderCallback != null) {
                renderCallback.onVideoFrameRender(mRoomId, mUid);
            }
        }
    }

    @Override
    public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {

    }

    public void setBufferType(int bufferType) {
        mBufferType = bufferType;
    }

    public void setPixelFormat(int pixelFormat) {
        mPixelFormat = pixelFormat;
    }

    /**
     * Precondition: an EGL surface exists. The same surface is bound for both drawing and reading.
     */
    private void makeCurrent() {
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("No EGLSurface - can't make current");
        }
        synchronized (lock) {
            if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                throw new RuntimeException("eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
            }
        }
    }

    /**
     * Rebuilds mTransformMatrix from a Euler rotation, then a translation that brings texture
     * coordinates back into the unit square. Orientation 450 becomes 90 after the modulo. Values
     * other than 0, 90, 180 and 270, negative ones included, match no case, so the matrix keeps
     * its previous contents while mRotation records the new value.
     */
    private void setTransformMatrixByRotation(int orientation) {
        orientation %= 360;
        // Cache hit: the matrix already matches this rotation and mirror state.
        if (orientation == mRotation && mLastIsMirror == mIsMirror) {
            return;
        }
        mRotation = orientation;
        mLastIsMirror = mIsMirror;

        switch (mRotation) {
            case 0:
                if (mIsMirror) {
                    Matrix.setRotateEulerM(mTransformMatrix, 0, 0.0f, 0.0f, 180.0f);
                    Matrix.translateM(mTransformMatrix, 0, -1.0f, -1.0f, 0.0f);
                } else {
                    Matrix.setRotateEulerM(mTransformMatrix, 0, 180.0f, 0.0f, 0.0f);
                    Matrix.translateM(mTransformMatrix, 0, 0.0f, -1.0f, 0.0f);
                }
                break;
            case 90:
                if (mIsMirror) {
                    Matrix.setRotateEulerM(mTransformMatrix, 0, 0.0f, 0.0f, -90.0f);
                    Matrix.translateM(mTransformMatrix, 0, 0.0f, -1.0f, 0.0f);
                } else {
                    Matrix.setRotateEulerM(mTransformMatrix, 0, 0.0f, 180.0f, -90.0f);
                    Matrix.translateM(mTransformMatrix, 0, -1.0f, -1.0f, 0.0f);
                }
                break;
            case 180:
                if (mIsMirror) {
                    Matrix.setRotateEulerM(mTransformMatrix, 0, 0.0f, 0.0f, 0.0f);
                    Matrix.translateM(mTransformMatrix, 0, 0.0f, 0.0f, 0.0f);
                } else {
                    Matrix.setRotateEulerM(mTransformMatrix, 0, 0.0f, 180.0f, 0.0f);
                    Matrix.translateM(mTransformMatrix, 0, -1.0f, 0.0f, 0.0f);

                }
                break;
            case 270:
                if (mIsMirror) {
                    Matrix.setRotateEulerM(mTransformMatrix, 0, 0.0f, 0.0f, 90.0f);
                    Matrix.translateM(mTransformMatrix, 0, -1.0f, 0.0f, 0.0f);
                } else {
                    Matrix.setRotateEulerM(mTransformMatrix, 0, 0.0f, 180.0f, 90.0f);
                    Matrix.translateM(mTransformMatrix, 0, 0.0f, 0.0f, 0.0f);
                }
                break;
        }
    }

    /**
     * Takes the pending frame under the lock and clears the slot, so each stored frame is drawn at
     * most once, and the drawing happens after the lock is released.
     */
    public void draw() {
        VideoFrame pendingFrame;
        synchronized (mFrameLock) {
            if (mPendingFrame == null) {
                return;
            }
            pendingFrame = mPendingFrame;
            mPendingFrame = null;
        }
        drawFrame(pendingFrame);
    }

    /**
     * Drops the frame when the sink is stopped, when the view has no surface, or when no EGL
     * surface can be created yet; a dropped frame is not put back.
     */
    private void drawFrame(VideoFrame videoFrame) {
        if (!isStart){
            return;
        }
        if (!isSurfaceAvailable) {
            return;
        }
        // Attaching does nothing once an EGL surface exists, so this creates one only on the first
        // frame after a view change or teardown.
        if (mTextureView != null) {
            attachTextureView();
        } else if (mSurfaceView != null) {
            attachSurfaceView();
        } else {
            Log.e(TAG, "draw error view is null");
            return;
        }
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            return;
        }

        // Output size after rotation: a 640x480 frame at 90 or 270 degrees is laid out as 480x640.
        // Only the RGBA-buffer and planar paths use this size; the texture paths measure the raw
        // frame size.
        int mWidth, mHeight;
        if (videoFrame.rotation == 90 || videoFrame.rotation == 270) {
            mWidth = videoFrame.height;
            mHeight = videoFrame.width;
        } else {
            mWidth = videoFrame.width;
            mHeight = videoFrame.height;
        }

        setTransformMatrixByRotation(videoFrame.rotation);
        // The four branches are chosen by the frame's format value; any other value draws nothing.
        if (videoFrame.format == 4) {
            makeCurrent();
            if (mTextureId == 0) {
                mTextureId = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
            }
            // Texture unit 4 keeps the RGBA texture apart from units 0 to 2, which uploadYuvData
            // binds for the planes.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
            if (mRgbDrawer == null) {
                mRgbDrawer = new GlRectDrawer();
            }
            // Uploads the whole buffer at the unrotated frame size on every frame; rotation and
            // mirroring are applied only through mTransformMatrix.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                    videoFrame.width, videoFrame.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, videoFrame.byteBuffer);
            int[] viewports = measure(mWidth, mHeight, mViewWidth, mViewHeight);
            mRgbDrawer.drawRgb(mTextureId, mTransformMatrix, mWidth, mHeight,
                    viewports[0], viewports[1], viewports[2], viewports[3]);

            swapBuffers();
            detachCurrent();
        } else if (videoFrame.format == 1) {
            if (mDrawer == null) {
                mDrawer = new GlRectDrawer();
            }
            makeCurrent();
            // Expects three tightly packed planes in the buffer, at the offsets that
            // getByteBufferPlanes computes.
            ByteBuffer[] data = getByteBufferPlanes(videoFrame.byteBuffer, videoFrame.width, videoFrame.height);
            mYuvTextures = uploadYuvData(videoFrame.width, videoFrame.height, data);
            int[] viewports = measure(mWidth, mHeight, mViewWidth, mViewHeight);
            mDrawer.drawYuv(mYuvTextures, mTransformMatrix, viewports[0], viewports[1],
                    viewports[2], viewports[3]);

            swapBuffers();
            detachCurrent();
        } else if (videoFrame.format == 10) {
            makeCurrent();
            if (mRgbDrawer == null) {
                mRgbDrawer = new GlRectDrawer();
            }
            // Texture frames carry their own transform; mirroring is layered on top of it, and
            // mTransformMatrix is not used.
            float[] matrix = videoFrame.matrix;
            if (mIsMirror) {
                matrix = addMirror(videoFrame.matrix);
            }
            int[] viewports = measure(videoFrame.width, videoFrame.height, mViewWidth, mViewHeight);
            mRgbDrawer.drawRgb(videoFrame.textureId, matrix, videoFrame.width, videoFrame.height,
                    viewports[0], viewports[1], viewports[2], viewports[3]);

            swapBuffers();
            detachCurrent();
        } else if (videoFrame.format == 11) {
            makeCurrent();
            if (mRgbDrawer == null) {
                mRgbDrawer = new GlRectDrawer();
            }
            float[] matrix = videoFrame.matrix;
            if (mIsMirror) {
                matrix = addMirror(videoFrame.matrix);
            }
            int[] viewports = measure(videoFrame.width, videoFrame.height, mViewWidth, mViewHeight);
            mRgbDrawer.drawOes(videoFrame.textureId, matrix, viewports[0], viewports[1],
                    videoFrame.width, videoFrame.height, viewports[2], viewports[3]);

            swapBuffers();
            detachCurrent();
        }
    }

    /**
     * Right-multiplies by MIRROR_MATRIX, so the flip is applied to texture coordinates before the
     * frame's own transform.
     */
    private float[] addMirror(float[] matrix) {
        Matrix.multiplyMM(mResultMatrix, 0, matrix, 0, MIRROR_MATRIX, 0);
        return mResultMatrix;
    }

    /**
     * Splits a planar buffer into three slices that share its content: a full-size plane, then two
     * quarter-size planes. For 640x480, ySize is 307200 and uvSize is 320*480/2 = 76800, which
     * gives slices [0, 307200), [307200, 384000) and [384000, 460800). The buffer's position and
     * limit are left at the bounds of the last slice.
     */
    private ByteBuffer[] getByteBufferPlanes(ByteBuffer buffer, int width, int height) {
        int ySize = width * height;
        int uvSize = width / 2 * height / 2;

        ByteBuffer[] buffers = new ByteBuffer[3];
        buffer.position(0);
        buffer.limit(ySize);
        buffers[0] = buffer.slice();
        buffer.position(ySize);
        buffer.limit(ySize + uvSize);
        buffers[1] = buffer.slice();
        buffer.position(ySize + uvSize);
        buffer.limit(ySize + uvSize + uvSize);
        buffers[2] = buffer.slice();

        return buffers;
    }

    /**
     * Returns {x, y, width, height}. Both modes scale uniformly: hidden takes the larger scale so
     * the frame covers the view and overflows on one side, and fit takes the smaller scale so the
     * frame fits inside with bars. For a 640x480 frame in a 1080x1920 view the scales are 4 and
     * 1.6875; hidden gives {-740, 0, 2560, 1920} and fit gives {0, 555, 1080, 810}.
     */
    private int[] measure(int width, int height, int parentWidth, int parentHeight) {
        int[] viewport = new int[]{0, 0, parentWidth, parentHeight};

        float heightScale = (float) parentHeight / height;
        float widthScale = (float) parentWidth / width;
        if (mRenderMode == RENDER_MODE_HIDDEN) {
            if (heightScale > widthScale) {
                float vWidth = width * heightScale;
                // The cast binds before the division, so the offset is half of the truncated
                // difference in integer arithmetic, and it is negative when the frame overflows
                // the view.
                viewport[0] = (int) (parentWidth - vWidth) / 2;
                viewport[2] = (int) vWidth;
            } else {
                float vHeight = height * widthScale;
                viewport[1] = (int) (parentHeight - vHeight) / 2;
                viewport[3] = (int) vHeight;
            }
        } else {
            if (heightScale < widthScale) {
                float vWidth = width * heightScale;
                viewport[0] = (int) (parentWidth - vWidth) / 2;
                viewport[2] = (int) vWidth;
            } else {
                float vHeight = height * widthScale;
                viewport[1] = (int) (parentHeight - vHeight) / 2;
                viewport[3] = (int) vHeight;
            }
        }
        return viewport;
    }


    /**
     * Posts the switch to mHandler so that it is serialized with the EGL teardown that runs there;
     * the call returns before the switch happens. Views of any other type are ignored.
     */
    public void setView(View renderView) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (renderView instanceof TextureView) {
                    setRendererView((TextureView) renderView);
                } else if (renderView instanceof SurfaceView) {
                    setRendererView((SurfaceView) renderView);
                }
            }
        });
    }

    /**
     * Any EGL surface bound to the previous view's window is destroyed before switching. A
     * previous view of either kind is cleared here.
     */
    private void setRendererView(TextureView textureView) {
        // Unregistering the SurfaceView first means only one view is registered at a time.
        if (mSurfaceView != null) {
            setRendererView((SurfaceView) null);
        }
        if (mTextureView != null) {
            isSurfaceAvailable = false;
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                unInitEGLSurface();
            }
            mTextureView.setSurfaceTextureListener(null);
            mTextureView = null;
        }
        mTextureView = textureView;

        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(this);
            // A listener set after the texture is already available gets no
            // onSurfaceTextureAvailable call, so the current state is read here.
            isSurfaceAvailable = mTextureView.isAvailable();
        }
    }

    /**
     * Follows the same steps as the TextureView overload, using the holder callback instead of the
     * texture listener.
     */
    private void setRendererView(SurfaceView surfaceView) {
        if (mTextureView != null) {
            setRendererView((TextureView) null);
        }
        if (mSurfaceView != null) {
            isSurfaceAvailable = false;
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                unInitEGLSurface();
            }
            mSurfaceView.getHolder().removeCallback(this);
            mSurfaceView = null;
        }
        mSurfaceView = surfaceView;

        if (mSurfaceView != null) {
            mSurfaceView.getHolder().addCallback(this);
            // surfaceCreated does not fire for a surface that already exists, so availability is
            // read from the holder directly.
            isSurfaceAvailable = mSurfaceView.getHolder() != null
                    && mSurfaceView.getHolder().getSurface() != null && mSurfaceView.getHolder().getSurface().isValid();
        }
    }

    /**
     * Creates the EGL surface for the TextureView on first use, wrapping its SurfaceTexture in a
     * Surface that this class owns. On failure it releases that wrapper and zeroes the recorded
     * size, so the next frame retries from scratch.
     */
    private void attachTextureView() {
        if (eglSurface != EGL14.EGL_NO_SURFACE && eglContext != EGL14.EGL_NO_CONTEXT && eglDisplay != EGL14.EGL_NO_DISPLAY) {
            return;
        }
        if (!mTextureView.isAvailable()) {
            return;
        }
        mTempSurface = new Surface(mTextureView.getSurfaceTexture());
        mViewWidth = mTextureView.getWidth();
        mViewHeight = mTextureView.getHeight();

        try {
            initEGLSurface(mTempSurface);
        } catch (Exception e) {
            if (mTempSurface != null) {
                mTempSurface.release();
                mTempSurface = null;
            }
            mViewWidth = 0;
            mViewHeight = 0;
        }
    }

    private void attachSurfaceView() {
        if (eglSurface != EGL14.EGL_NO_SURFACE && eglContext != EGL14.EGL_NO_CONTEXT && eglDisplay != EGL14.EGL_NO_DISPLAY) {
            return;
        }

        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        // Returns while the holder is still being created or its surface is not valid yet;
        // drawFrame then drops the frame.
        if (surfaceHolder.isCreating() || surfaceHolder.getSurface() == null || !surfaceHolder.getSurface().isValid()) {
            return;
        }
        Rect frame = surfaceHolder.getSurfaceFrame();
        mViewWidth = frame.width();
        mViewHeight = frame.height();

        try {
            initEGLSurface(surfaceHolder.getSurface());
        } catch (RuntimeException e) {
            mViewWidth = 0;
            mViewHeight = 0;
        }
    }

    /**
     * If anything fails after createSurface, the partial surface is torn down before the exception
     * propagates; on success the context is left unbound.
     */
    private void initEGLSurface(Surface surface) {
        try {
            createSurface(surface);
            makeCurrent();
            // Row alignment of 1 lets the one-byte-per-texel plane uploads use row widths that are
            // not multiples of 4, such as a 90-texel chroma plane from a 180-pixel frame.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        } catch (RuntimeException e) {
            unInitEGLSurface();
            throw e;
        }

        detachCurrent();

    }

    private void detachCurrent() {
        synchronized (lock) {
            if (!EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
                throw new RuntimeException("eglDetachCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
            }
        }
    }

    /**
     * Accepts an Object so that either a Surface or a SurfaceTexture can be wrapped; the attribute
     * list holds only its terminator.
     */
    private void createSurface(Object surface) {
        if (!(surface instanceof Surface) && !(surface instanceof SurfaceTexture)) {
            throw new IllegalStateException("Input must be either a Surface or SurfaceTexture");
        }
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("Already has an EGLSurface");
        }
        int[] surfaceAttribs = {
                EGL14.EGL_NONE
        };
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, this.eglConfig, surface, surfaceAttribs, 0);
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("Failed to create window surface: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        Log.i(TAG, "createSurface");
    }

    /**
     * Deletes the per-surface textures while the context is current, then destroys the window
     * surface and any wrapper Surface. The drawers are kept, so the next attach reuses them. Does
     * nothing when no surface exists.
     */
    void unInitEGLSurface() {
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            return;
        }
        makeCurrent();
        if (mTextureId != 0) {
            int[] textures = new int[1];
            textures[0] = mTextureId;
            GLES20.glDeleteTextures(1, textures, 0);
            mTextureId = 0;
        }
        if (mYuvTextures != null) {
            GLES20.glDeleteTextures(3, mYuvTextures, 0);
            mYuvTextures = null;
        }

        releaseSurface();

        if (mTempSurface != null) {
            mTempSurface.release();
            mTempSurface = null;
        }
        detachCurrent();
    }

    private void releaseSurface() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    private void swapBuffers() {
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("No EGLSurface - can't swap buffers");
        }
        synchronized (lock) {
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        }
    }

    /**
     * Full teardown: removes the listeners, deletes textures and drawers while the context is
     * current, then drops the EGL handles and mHandler. It must come after the last setView, draw
     * and surface callback, because those rely on the fields it clears.
     */
    void unInit() {
        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(null);
            mTextureView = null;
        }
        if (mSurfaceView != null) {
            mSurfaceView.getHolder().removeCallback(this);
        }
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            makeCurrent();
            if (mTextureId != 0) {
                int[] textures = new int[1];
                textures[0] = mTextureId;
                GLES20.glDeleteTextures(1, textures, 0);
                mTextureId = 0;
            }
            if (mYuvTextures != null) {
                GLES20.glDeleteTextures(3, mYuvTextures, 0);
                mYuvTextures = null;
            }
            releaseSurface();

            if (mTempSurface != null) {
                mTempSurface.release();
                mTempSurface = null;
            }

            if (mDrawer != null) {
                mDrawer.release();
            }

            if (mRgbDrawer != null) {
                mRgbDrawer.release();
            }

            detachCurrent();
        }
        eglContext = null;
        eglDisplay = null;
        eglConfig = null;
        mDrawer = null;
        mRgbDrawer = null;
        mHandler = null;
    }

    /**
     * Only flags availability; the next drawFrame creates the EGL surface.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        isSurfaceAvailable = true;
    }

    /**
     * A resize is handed to releaseSurfaceSafeInNeed, which tears the EGL surface down only if the
     * size differs from the one recorded at attach; the next drawFrame then re-attaches and
     * re-measures.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, final int viewWidth, final int viewHeight) {
        releaseSurfaceSafeInNeed(viewWidth, viewHeight);
    }

    /**
     * Clears availability first so that drawFrame stops attaching, then blocks until the EGL
     * surface is destroyed. Returning false tells TextureView not to release the SurfaceTexture
     * itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        isSurfaceAvailable = false;
        releaseSurfaceSafe();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        isSurfaceAvailable = true;

    }

    /**
     * Same resize handling as onSurfaceTextureSizeChanged, for SurfaceView.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, final int viewWidth, final int viewHeight) {
        releaseSurfaceSafeInNeed(viewWidth, viewHeight);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        isSurfaceAvailable = false;
        releaseSurfaceSafe();
    }

    /**
     * Runs unInitEGLSurface on the handler thread and blocks the caller until it finishes, so the
     * window surface is destroyed before the callback returns and the view's surface goes away. On
     * devices matched by the two device checks, the wait is capped at 50 ms, after which the
     * callback returns even if teardown is still pending. An interrupt also ends the wait early.
     */
    private void releaseSurfaceSafe() {
        final CountDownLatch barrier = new CountDownLatch(1);
        mHandler.post(new Runnable() {
            public void run() {
                unInitEGLSurface();
                barrier.countDown();
            }
        });
        try {
            if (ZegoUtils.isMeiZu() || ZegoUtils.isOnePlus()) {
                barrier.await(50, TimeUnit.MILLISECONDS);
            } else {
                barrier.await();
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same blocking handoff as releaseSurfaceSafe, but the size comparison runs inside
     * the posted task. A 1080x1920 surface changed to 1920x1080 is torn down, while a repeated
     * 1080x1920 call keeps the existing surface.
     */
    private void releaseSurfaceSafeInNeed(final int viewWidth, final int viewHeight) {
        final CountDownLatch barrier = new CountDownLatch(1);
        mHandler.post(new Runnable() {
            public void run() {
                if (mViewWidth != viewWidth || mViewHeight != viewHeight) {
                    unInitEGLSurface();
                }
                barrier.countDown();
            }
        });
        try {
            if (ZegoUtils.isMeiZu() || ZegoUtils.isOnePlus()) {
                barrier.await(50, TimeUnit.MILLISECONDS);
            } else {
                barrier.await();
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The three textures are generated once per EGL surface and reused. Each plane is a one-byte-per-texel
     * luminance texture, with chroma at half width and half height.
     */
    private int[] uploadYuvData(final int width, final int height, final ByteBuffer[] data) {
        // Chroma sizes use integer division, so a 641-pixel-wide frame gets 320-texel chroma rows.
        final int[] yuvStrides = {width, width / 2, width / 2};
        final int[] heights = {height, height / 2, height / 2};

        // Created on demand because unInitEGLSurface deletes and nulls these textures along with
        // each EGL surface.
        if (mYuvTextures == null) {
            mYuvTextures = new int[3];
            for (int i = 0; i < 3; i++) {
                mYuvTextures[i] = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
            }
        }

        // Plane i is bound and uploaded on texture unit i, so the three planes occupy units 0 to
        // 2.
        for (int i = 0; i < 3; ++i) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mYuvTextures[i]);

            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, yuvStrides[i],
                    heights[i], 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data[i]);
        }

        return mYuvTextures;
    }

    /**
     * Copies a plane in one bulk put when the strides match, or row by row when they differ.
     * src.clear() rewinds src first. Rows are walked across the whole src capacity, and any row
     * that would run past either buffer is skipped. With srcStride 8, dstStride 6, width 6 and a
     * 32-byte source, the rows at offsets 0, 8, 16 and 24 land at 0, 6, 12 and 18.
     */
    public void copyPlane(ByteBuffer src, int srcStride,
                          ByteBuffer dst, int dstStride,
                          int width, int height) {
        src.clear();
        if (srcStride == dstStride) {
            dst.put(src);
        } else {
            for (int i = 0, j = 0; i < src.capacity(); i += srcStride, j += dstStride) {
                if (i + width <= src.capacity() && j + width <= dst.capacity()) {
                    src.limit(i + width);
                    src.position(i);
                    dst.position(j);
                    dst.put(src.slice());
                }
            }
        }
    }
}
