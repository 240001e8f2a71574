/*
 * Routes video frames handed over by the Agora media IO layer into an AgoraVideoRender that draws
 * onto a Surface, SurfaceView or TextureView, depending on which constructor was used. The
 * expected order is: construct, set the buffer type and pixel format, then call init. init stores
 * the EGL context, schedules the view binding on the main thread and may create stall statistics.
 * After that comes the sink lifecycle onInitialize, onStart, consume calls, onStop and onDispose,
 * or the initialize and release wrappers around it. Each consume path reports the first local
 * frame, counts the frame for statistics, stamps the time and then forwards the frame to the
 * renderer.
 */
package com.ss.video.rtc.oner.Agora.video.render;

import com.ss.video.rtc.oner.video.render.AgoraVideoRender;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.RenderVideoStallStatistics;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.gl.RendererCommon;
import io.agora.rtc.gl.VideoFrame;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.MediaIO;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class AgoraRenderTool implements IVideoSink {

    /**
     * Records which constructor built this tool, and initRenderView switches on it to pick the
     * target to bind.
     */
    public enum RenderViewType {
        SurfaceView,
        TextureView,
        Surface;
    }
    private static final String TAG="AgoraRenderTool";
    /**
     * Cleared after the first report, so onFirstLocalVideoFrame fires at most once for each
     * instance.
     */
    private boolean isFirstLocalVideoFrame = true;

    /**
     * Held weakly, so get() can return null; in that case no report is made and the first-frame
     * flag stays set, letting a later frame report instead.
     */
    private WeakReference<OnerEngineHandlerProxy> mOnerHandlerRef;

    private Surface mSurface;
    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    private RenderViewType mRenderViewType;
    private AgoraVideoRender mVideoRender;
    private EglBase.Context mEglContext;
    /**
     * The renderer's three-argument init is used only when both the config attributes and the
     * drawer are non-null; otherwise it falls back to the context-only init.
     */
    private int[] mConfigAttributes;
    private RendererCommon.GlDrawer mDrawer;

    /**
     * Wall-clock milliseconds of the last consumed frame; 0 means no frame has arrived since
     * initDate last reset it.
     */
    private long mLastVideoUpdateTime = 0;
    /**
     * These two flags make repeated onInitialize and onStart calls return early; onStop and
     * onDispose clear them.
     */
    private boolean mIsInit = false;
    private boolean mIsStart = false;
    private boolean isBind2LocalVideo;
    private long mJoinChannelTime;
    private RenderVideoStallStatistics mRenderVideoStallStatistics;
    /**
     * Gates frame counting in the consume methods, and statistics are created only when it is
     * true.
     */
    private boolean mEnableRenderStatistics = false;

    /**
     * The flags below keep the latest state even before statistics exist, so initStallReport can
     * replay them into a newly created statistics object.
     */
    private String mUserId = "";
    private boolean mEnableVideo = true;
    private boolean mMuteAllVideo = false;
    private boolean mMuteUserVideo = false;
    private boolean mUserEnableVideo = true;
    private boolean mUserEnableLocalVideo = true;
    private boolean mUserMuteSelfVideo = false;
    private boolean mNetWorking = true;

    public AgoraRenderTool(Surface surface,String userId, boolean enableRenderStatistics) {
        OnerLogUtil.i(TAG,"AgoraRenderTool create for surface");

        this.mSurface = surface;
        mVideoRender = new AgoraVideoRender("AgoraSurfaceRender");
        mRenderViewType = RenderViewType.Surface;
        mEnableRenderStatistics = enableRenderStatistics;
        mUserId = userId;
    }

    public AgoraRenderTool(SurfaceView surfaceView, String userId, boolean enableRenderStatistics) {
        OnerLogUtil.i(TAG,"AgoraRenderTool create for surfaceView");
        this.mSurfaceView = surfaceView;
        mVideoRender = new AgoraVideoRender("AgoraSurfaceViewRender");
        mRenderViewType = RenderViewType.SurfaceView;
        mEnableRenderStatistics = enableRenderStatistics;
        mUserId = userId;
    }

    public AgoraRenderTool(TextureView textureView,String userId, boolean enableRenderStatistics) {
        OnerLogUtil.i(TAG,"AgoraRenderTool create for textureView");
        this.mTextureView = textureView;
        mVideoRender = new AgoraVideoRender("AgoraTextureViewRender");
        mRenderViewType = RenderViewType.TextureView;
        mEnableRenderStatistics = enableRenderStatistics;
        mUserId = userId;
    }

    /**
     * Must run before onInitialize, because onInitialize hands the stored context to the renderer.
     */
    public void init(EglBase.Context context) {
        OnerLogUtil.i(TAG,hashCode() + " init context");
        mEglContext = context;
        initRenderView();
        initRenderStatistics();
    }

    public void init(EglBase.Context context, final int[] configAttributes, RendererCommon.GlDrawer drawer) {
        mEglContext = context;
        mConfigAttributes = configAttributes;
        mDrawer = drawer;
        initRenderView();
        initRenderStatistics();
    }

    public void setBufferType(MediaIO.BufferType bufferType){
        mVideoRender.setBufferType(bufferType);
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat){
        mVideoRender.setPixelFormat(pixelFormat);
    }

    public void setMirror(boolean mirror){
        mVideoRender.getEglRender().setMirror(mirror);
    }

    public void bind2LocalVideo(boolean bindtolocal){
        isBind2LocalVideo=bindtolocal;
    }

    public void setJoinChannelTime(long mJoinChannelTime) {
        this.mJoinChannelTime = mJoinChannelTime;
    }

    public void setOnerHandlerRef(WeakReference<OnerEngineHandlerProxy> onerHandlerRef) {
        this.mOnerHandlerRef = onerHandlerRef;
    }

    /**
     * Reports only for a tool bound to local video. Example: join time 1000 and first frame at
     * 1450 gives joinTime 450. If the join time was never set (0) or the clock reads earlier than
     * it, 0 is reported instead of a negative value.
     */
    public void checkFirstLocalVideoFrame(int width, int height){
        if (isBind2LocalVideo) {
            if (mOnerHandlerRef != null) {
                OnerEngineHandlerProxy handler = mOnerHandlerRef.get();
                if (isFirstLocalVideoFrame && null != handler) {
                    long curJoinChannelTime = System.currentTimeMillis();
                    int joinTime = 0;
                    if (curJoinChannelTime >= mJoinChannelTime && mJoinChannelTime > 0) {
                        // The cast to int keeps this an int; it is fine for any realistic gap
                        // between joining and the first frame.
                        joinTime = (int)(curJoinChannelTime - mJoinChannelTime);
                    }
                    handler.onFirstLocalVideoFrame(width, height,  joinTime);
                    isFirstLocalVideoFrame = false;
                }
            }
        }
    }

    @Override
    public boolean onInitialize() {
        OnerLogUtil.i(TAG,hashCode() + " onInitialize");
        if (mIsInit){
            OnerLogUtil.i(TAG,hashCode() + " has been init");
            return true;
        }
        // Resetting here means getLastVideoUpdateTime reads 0 until the first frame after
        // initialization.
        initDate();
        if (mConfigAttributes != null && mDrawer != null) {
            mVideoRender.init(mEglContext, mConfigAttributes, mDrawer);
        } else {
            mVideoRender.init(mEglContext);
        }
        mIsInit = true;
        return true;
    }

    @Override
    public boolean onStart() {
        OnerLogUtil.i(TAG,hashCode() + " onStart");
        if (mIsStart){
            OnerLogUtil.i(TAG,hashCode() + " has been start");
            return true;
        }
        if(mRenderVideoStallStatistics!=null) {
            mRenderVideoStallStatistics.startStatistics();
        }
        // Stores the renderer's result, so a failed start leaves the flag false and a later
        // onStart tries again.
        mIsStart = mVideoRender.start();
        return mIsStart;
    }

    @Override
    public void onStop() {
        OnerLogUtil.i(TAG,hashCode() + " onStop");
        if(mRenderVideoStallStatistics!=null) {
            mRenderVideoStallStatistics.stopStatistics();
        }
        // Stops the renderer without checking mIsStart, so calling it when not started still
        // reaches the renderer.
        mVideoRender.stop();
        mIsStart = false;
    }

    @Override
    public void onDispose() {
        OnerLogUtil.i(TAG,hashCode() + "onDispose");
        // Clearing both flags afterwards lets a later onInitialize and onStart set the renderer up
        // again instead of returning early.
        mVideoRender.release();
        mIsInit = false;
        mIsStart = false;
    }

    @Override
    public long getEGLContextHandle() {
        return mVideoRender.getEGLContextHandle();
    }

    @Override
    public int getBufferType() {
        int bufferType = mVideoRender.getBufferType();

        // -1 from the renderer is treated as "never set" and raised as an exception rather than
        // passed on to the caller.
        if (bufferType == -1) {
            throw new IllegalArgumentException("Buffer type is not set");
        }

        return bufferType;
    }

    @Override
    public int getPixelFormat() {
        int pixelFormat = mVideoRender.getPixelFormat();

        if (pixelFormat == -1) {
            throw new IllegalArgumentException("Pixel format is not set");
        }

        return pixelFormat;
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer byteBuffer, int pixelFormat, int width, int height, int rotation, long timestamp) {
        // The same four steps, in the same order, appear in every consume method, so frame
        // counting and the timestamp happen before the renderer sees the frame.
        checkFirstLocalVideoFrame(width, height);
        if(mRenderVideoStallStatistics!=null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        updateRenderTime();
        mVideoRender.consume(byteBuffer, pixelFormat, width, height, rotation, timestamp);
    }

    @Override
    public void consumeByteArrayFrame(byte[] bytes, int pixelFormat, int width, int height, int rotation, long timestamp) {
        checkFirstLocalVideoFrame(width, height);
        if(mRenderVideoStallStatistics!=null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        updateRenderTime();
        mVideoRender.consume(bytes, pixelFormat, width, height, rotation, timestamp);
    }

    @Override
    public void consumeTextureFrame(int id, int pixelFormat, int width, int height, int rotation, long timestamp, float[] matrix) {
        checkFirstLocalVideoFrame(width, height);
        if(mRenderVideoStallStatistics!=null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        updateRenderTime();
        mVideoRender.consume(id, pixelFormat, width, height, rotation, timestamp, matrix);
    }

    /**
     * Not a sink override; width and height are read from the frame's buffer because this overload
     * has no size parameters.
     */
    public void consumeVideoFrame(VideoFrame videoFrame) {
        int width = videoFrame.getBuffer().getWidth();
        int height = videoFrame.getBuffer().getHeight();
        checkFirstLocalVideoFrame(width, height);
        if(mRenderVideoStallStatistics!=null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        updateRenderTime();
        mVideoRender.consume(videoFrame);
    }

    public SurfaceView getSurfaceView(){
        return mSurfaceView;
    }

    public TextureView getTextureView(){
        return mTextureView;
    }

    public RenderViewType getRenderViewType() {
        return mRenderViewType;
    }

    /**
     * Drives the sink lifecycle directly. onInitialize and onStart each return early if already
     * done, so calling this twice does not re-create the renderer.
     */
    public void initialize(){
        OnerLogUtil.i(TAG,hashCode() + " AgoraRenderTool initialize");
        initDate();
        onInitialize();
        onStart();
    }

    /**
     * Stops and then disposes, which clears both lifecycle flags so initialize can be called
     * again.
     */
    public void release() {
        OnerLogUtil.i(TAG,hashCode() + " AgoraRenderTool releaase");
        onStop();
        onDispose();
    }

    private void initRenderView() {
        // The binding is posted to the main looper, so it has not happened yet when init returns.
        // The isHasEglSurface checks skip binding when the renderer already owns an EGL surface,
        // so a repeated init does not bind a second time.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            switch (mRenderViewType){
                // Passes null as the second argument of setRenderView for the SurfaceView target.
                case SurfaceView:
                    if(mSurfaceView!= null && !mVideoRender.isHasEglSurface()){
                        mVideoRender.setRenderView(mSurfaceView, null);
                    }
                    break;
                case TextureView:
                    if(mTextureView!= null && !mVideoRender.isHasEglSurface()){
                        mVideoRender.setRenderView(mTextureView, null);
                    }
                case Surface:
                    if(mSurface!= null && !mVideoRender.isHasEglSurface()){
                        mVideoRender.setRenderView(mSurface);
                    }
                    break;
                default:
                    break;
            }
        });
    }

    private void initRenderStatistics() {
        // When statistics are disabled, mRenderVideoStallStatistics stays null, and every setter
        // and lifecycle method skips it through its null check.
        if(mEnableRenderStatistics) {
            mRenderVideoStallStatistics = new RenderVideoStallStatistics(mUserId);
            initStallReport();
        }
    }

    /**
     * Only resets the last-frame timestamp; it does not touch the first-frame flag or the
     * lifecycle flags.
     */
    private void initDate() {
        mLastVideoUpdateTime = 0;
    }

    private void updateRenderTime() {
        mLastVideoUpdateTime = System.currentTimeMillis();
    }

    /**
     * Returns 0 if no frame has been consumed since the last reset.
     */
    public long getLastVideoUpdateTime() {
        return mLastVideoUpdateTime;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Each setter below stores its flag first and forwards it only if statistics already exist;
     * the stored value is replayed later by initStallReport.
     */
    public void setEnableVideo(boolean enableVideo){
        mEnableVideo = enableVideo;
        if(mRenderVideoStallStatistics!=null){
            mRenderVideoStallStatistics.setEnableVideo(enableVideo);
        }
    }
    /**
     * The flag is kept per tool, and the uid argument is not consulted in the shown code.
     */
    public void setUserEnableVideo(String uid, boolean enableVideo){
        mUserEnableVideo = enableVideo;
        if(mRenderVideoStallStatistics!=null){
            mRenderVideoStallStatistics.setUserEnableVideo(enableVideo);
        }
    }

    public void setUserEnableLocalVideo(String uid, boolean enableLocalVideo){
        mUserEnableLocalVideo =  enableLocalVideo;
        if(mRenderVideoStallStatistics!=null){
            mRenderVideoStallStatistics.setUserEnableLocalVideo(enableLocalVideo);
        }
    }

    public void setUserMuteSelfVideo(String uid, boolean muteUserVideo){
        mUserMuteSelfVideo = muteUserVideo;
        if(mRenderVideoStallStatistics!=null){
            mRenderVideoStallStatistics.setUserMuteSelfVideo(muteUserVideo);
        }
    }

    public void setMuteUserVideo(String uid, boolean muteUserVideo){
        mMuteUserVideo = muteUserVideo;
        if(mRenderVideoStallStatistics!=null){
            mRenderVideoStallStatistics.setMuteUserVideo(muteUserVideo);
        }
    }

    /**
     * Also overwrites the per-user mute flag with the same value, both locally and in statistics,
     * so an earlier setMuteUserVideo value is replaced.
     */
    public void setMuteAllVideo(boolean muteAllVideo){
        mMuteAllVideo = muteAllVideo;
        mMuteUserVideo = muteAllVideo;
        if(mRenderVideoStallStatistics!=null){
            mRenderVideoStallStatistics.setMuteAllVideo(muteAllVideo);
            mRenderVideoStallStatistics.setMuteUserVideo(muteAllVideo);
        }
    }

    /**
     * Network state is forwarded to statistics in the same way as the video flags.
     */
    public void setNetWorking(boolean netWorking){
        mNetWorking =  netWorking;
        if(mRenderVideoStallStatistics!=null){
            mRenderVideoStallStatistics.setNetWorking(netWorking);
        }
    }

    /**
     * Runs right after the statistics object is created, copying all seven cached flags into it so
     * that calls made before init are not lost.
     */
    private void initStallReport(){
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setEnableVideo(mEnableVideo);
            mRenderVideoStallStatistics.setUserEnableVideo(mUserEnableVideo);
            mRenderVideoStallStatistics.setUserEnableLocalVideo(mUserEnableLocalVideo);
            mRenderVideoStallStatistics.setUserMuteSelfVideo(mUserMuteSelfVideo);
            mRenderVideoStallStatistics.setMuteUserVideo(mMuteUserVideo);
            mRenderVideoStallStatistics.setMuteAllVideo(mMuteAllVideo);
            mRenderVideoStallStatistics.setNetWorking(mNetWorking);
        }
    }

}
