/*
 * Adapts Agora's IVideoSink callbacks onto an AgoraVideoRender drawing into either a SurfaceView
 * or a TextureView. Callers must build the tool with a view and call init() to store the EGL
 * context and attach the view. Next come onInitialize() and onStart(), either from the SDK or
 * through initialize(), and only then are frames consumed. init() saves the context, config
 * attributes and drawer in fields that onInitialize() reads later, so init must come first.
 * release() stops and then disposes the render.
 */
package com.ss.video.rtc.oner.video.render;

import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.oner.utils.LogUtil;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.gl.RendererCommon;
import io.agora.rtc.gl.VideoFrame;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.MediaIO;

import java.nio.ByteBuffer;

public class AgoraRenderTool implements IVideoSink {

    public enum RenderViewType {
        SurfaceView,
        TextureView,
    }

    /**
     * Set only by the three-argument init. Both this and mDrawer must be non-null for onInitialize
     * to use the custom EGL setup.
     */
    private int[] mConfigAttributes;
    private RendererCommon.GlDrawer mDrawer;
    private EglBase.Context mEglContext;

    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    /**
     * Fixed by whichever constructor ran. It decides which view initRenderView attaches.
     */
    private RenderViewType mRenderViewType;

    /**
     * Created in the constructor. Every sink callback and frame is delegated to it.
     */
    private AgoraVideoRender mVideoRender;

    /**
     * Constructor
     *
     * @param textureView TextureView
     */
    public AgoraRenderTool(TextureView textureView) {
        LogUtil.i(1, "AgoraRenderTool create textureView");
        this.mTextureView = textureView;
        mVideoRender = new AgoraVideoRender("AgoraTextureViewRender");
        mRenderViewType = RenderViewType.TextureView;
    }

    /**
     * Constructor
     *
     * @param surfaceView SurfaceView
     */
    public AgoraRenderTool(SurfaceView surfaceView) {
        LogUtil.i(1, "AgoraRenderTool create surfaceView");
        this.mSurfaceView = surfaceView;
        mVideoRender = new AgoraVideoRender("AgoraSurfaceViewRender");
        mRenderViewType = RenderViewType.SurfaceView;
    }

    /**
     * Remenber call this func after new this
     * if you want to use default egl config
     *
     * @param context EglBase Context
     */
    public void init(EglBase.Context context) {
        LogUtil.i(1, hashCode() + "init context");
        // Stored here but not handed to the render until onInitialize.
        mEglContext = context;
        initRenderView();
    }

    /**
     * Remenber call this func after new this
     * if you have custom egl config and drawer
     */
    public void init(EglBase.Context context, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        this.mEglContext = context;
        this.mConfigAttributes = configAttributes;
        // If either the attributes or the drawer is null, onInitialize falls back to the
        // default-config init.
        this.mDrawer = drawer;
        initRenderView();
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        mVideoRender.setBufferType(bufferType);
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        mVideoRender.setPixelFormat(pixelFormat);
    }

    /**
     * Sets whether the rendered video is mirrored.
     *
     * @param mirrorRemote true to mirror
     */
    public void setMirror(boolean mirrorRemote) {
        mVideoRender.getEglRender().setMirror(mirrorRemote);
    }

    @Override
    public boolean onInitialize() {
        LogUtil.i(1, "onInitialize");
        if (mConfigAttributes != null && mDrawer != null) {
            mVideoRender.init(mEglContext, mConfigAttributes, mDrawer);
        } else {
            mVideoRender.init(mEglContext);
        }
        // Reports success unconditionally, whichever init branch ran.
        return true;
    }

    @Override
    public boolean onStart() {
        LogUtil.i(1, "onStart");
        // The render's start result is passed back to the caller unchanged.
        return mVideoRender.start();
    }

    @Override
    public void onStop() {
        LogUtil.i(1, "onStop");
        mVideoRender.stop();
    }

    @Override
    public void onDispose() {
        LogUtil.i(1, "onDispose");
        mVideoRender.release();
    }

    @Override
    public long getEGLContextHandle() {
        return mVideoRender.getEGLContextHandle();
    }

    @Override
    public int getBufferType() {
        int type = mVideoRender.getBufferType();
        // -1 means setBufferType was never called. The unchecked exception surfaces the missing
        // setup instead of returning an invalid type.
        if (type == -1) {
            throw new IllegalArgumentException("Buffer type is not set");
        }
        return type;
    }

    @Override
    public int getPixelFormat() {
        int format = mVideoRender.getPixelFormat();
        // Same rule as the buffer type: setPixelFormat must be called before the sink is queried.
        if (format == -1) {
            throw new IllegalArgumentException("Pixel format is not set");
        }
        return format;
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer data, int format, int width, int height, int rotation, long timestamp) {
        // All three consume overloads forward the frame unchanged, leaving format and rotation
        // handling to the render.
        mVideoRender.consume(data, format, width, height, rotation, timestamp);
    }

    @Override
    public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
        mVideoRender.consume(data, format, width, height, rotation, timestamp);
    }

    @Override
    public void consumeTextureFrame(int id, int format, int width, int height, int rotation, long timestamp, float[] transformMatrix) {
        mVideoRender.consume(id, format, width, height, rotation, timestamp, transformMatrix);
    }

    public void consumeVideoFrame(VideoFrame frame) {
        mVideoRender.consume(frame);
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public RenderViewType getRenderViewType() {
        return mRenderViewType;
    }

    /**
     * Drives the same lifecycle the SDK would, for callers using the render directly. The boolean
     * returned by onStart is ignored here.
     */
    public void initialize() {
        LogUtil.i(1, "AgoraRenderTool initialize");
        onInitialize();
        onStart();
    }

    /**
     * Stops before disposing, the reverse of initialize, so the render is no longer running when
     * its resources are released.
     */
    public void release() {
        LogUtil.i(1, "AgoraRenderTool releaase");
        onStop();
        onDispose();
    }

    private void initRenderView() {
        // A view is attached only when the render has no EGL surface yet. Calling init twice
        // therefore does not attach the view a second time.
        switch (mRenderViewType) {
            case SurfaceView:
                if (mSurfaceView != null) {
                    if (!mVideoRender.isHasEglSurface()) {
                        mVideoRender.setRenderView(mSurfaceView, null);
                    }
                }
                break;
            case TextureView:
                if (mTextureView != null) {
                    if (!mVideoRender.isHasEglSurface()) {
                        mVideoRender.setRenderView(mTextureView, null);
                    }
                }
                break;
        }

    }


}
