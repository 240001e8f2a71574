/*
 * Wraps a native engine handle for camera capture, video effects, info stickers and hand
 * detection, and relays engine and camera events to a weakly held listener. The constructor loads
 * the native libraries and creates the engine with mInternalHandler and the shared EGL context.
 * release destroys the engine and resets the handle to -1. startCapture builds a VideoCapture
 * whose frames arrive in mCameraEventHandler and are pushed into the engine while the camera is
 * marked working. Hand-detection results from the engine are only stored; a delayed task on the
 * work pool copies and delivers them every mDetectTime milliseconds until mIsStartCallBack is
 * cleared.
 */
package com.ss.video.rtc.oner.video.effect;

import com.ss.video.rtc.oner.nativeEngine.NativeEngineEventHandler;
import com.ss.video.rtc.oner.nativeEngine.NativeFunctions;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.utils.LibraryLoaderHelper;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.video.OnerHandDetectResult;
import com.ss.video.rtc.oner.video.OnerInfoStickerData;
import com.ss.video.rtc.oner.video.camera.CameraEventHandler;
import com.ss.video.rtc.oner.video.camera.VideoCapture;
import com.ss.video.rtc.oner.video.render.EglBase;
import com.ss.video.rtc.render.RtcTextureVideoFrame;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoProcessManager {

    private static final String TAG = "VideoProcessManager";
    /**
     * Poll interval in milliseconds for hand detection, used when startHandDetect gets zero or a
     * negative time.
     */
    private static final int DEFAULT_DETECT_TIME = 100;

    private VideoCapture mVideoCapture = null;
    private volatile boolean mIsCameraWorking = false;
    /**
     * Held weakly so this manager does not keep the listener alive; every relay calls get() and
     * skips a listener that has been collected.
     */
    private WeakReference<NativeEngineEventHandler> mListenner = null;
    private EglBase.Context mShareEglContext = null;
    /**
     * Engine handle, with -1 meaning none; set by the constructor and reset to -1 by release,
     * which also stops onCameraCaptured from pushing frames.
     */
    private long mNativeEngine = -1;
    /**
     * Applied to each new VideoCapture in startCapture; stopCapture resets it to false, so it must
     * be set again before the next capture if wanted.
     */
    private boolean mEnableFormat = false;
    /**
     * Tells the polling chain to keep going; cleared by stopHandDetect and release.
     */
    private boolean mIsStartCallBack = false;
    /**
     * Guarded by this; true while a delayed checkHandDetectResult is scheduled, so repeated
     * startHandDetect calls do not start a second chain.
     */
    private boolean mIsPolling = false;
    /**
     * Latest result, written by the native callback in mInternalHandler and read by the polling
     * task on another thread, hence volatile.
     */
    private volatile OnerHandDetectResult mLocalResult = null;
    private int mDetectTime = DEFAULT_DETECT_TIME;
    /**
     * Chosen camera side, kept across stopCapture so the next startCapture opens the same side.
     */
    private boolean mIsFront = true;

    /**
     * Receives events from the VideoCapture made in startCapture; start, error and close are
     * relayed to the listener, config is ignored, and stop, disconnect and switch errors are only
     * logged.
     */
    private CameraEventHandler mCameraEventHandler = new CameraEventHandler() {
        @Override
        public void onCameraStarted() {
            if (mListenner != null) {
                NativeEngineEventHandler handler = mListenner.get();
                if (handler != null) {
                    handler.onCameraStarted();
                }
            }
            OnerLogUtil.i(TAG, "onCameraStarted");
        }

        @Override
        public void onCameraConfig(int width, int height, int rotation, int fps) {

        }

        @Override
        public void onCameraStopped() {
            OnerLogUtil.i(TAG, "onCameraStopped");
        }

        @Override
        public void onCameraCaptured(RtcTextureVideoFrame videoFrame) {
            // Frames are pushed only while an engine exists and the camera is marked working, so
            // frames arriving after stopCapture or release are dropped.
            if (mNativeEngine != -1 && mIsCameraWorking) {
                // The timestamp is milliseconds divided into seconds as a double, for example 2500
                // ms becomes 2.5.
                NativeFunctions.nativePushVideoVideo(mNativeEngine, videoFrame,
                        videoFrame.srcWidth, videoFrame.srcHeight, videoFrame.dstWidth, videoFrame.dstHeight,
                        (double) (System.currentTimeMillis() / 1000.0));
            }
        }

        @Override
        public void onCameraError(String s) {
            if (mListenner != null) {
                NativeEngineEventHandler handler = mListenner.get();
                if (handler != null) {
                    handler.onCameraError();
                }
            }
            OnerLogUtil.e(TAG, "onCameraError: " + s);
            // Besides the log, the error is reported with code -1 and the camera's message.
            OnerReport.error(-1, "CameraError: " + s,
                    TAG + ":onCameraError", "", "");
        }

        @Override
        public void onCameraDisconnected() {
            OnerLogUtil.i(TAG, "onCameraDisconnected");
        }

        @Override
        public void onCameraClosed() {
            // The camera's close event reaches the listener as onCameraStopped; the listener's
            // onCameraClosed comes from stopCapture instead.
            if (mListenner != null) {
                NativeEngineEventHandler handler = mListenner.get();
                if (handler != null) {
                    handler.onCameraStopped();
                }
            }
            OnerLogUtil.i(TAG, "onCameraClosed");
        }

        @Override
        public void onCameraSwitchDone(boolean isFrontCamera) {
            OnerLogUtil.i(TAG, "onCameraSwitchDone isFrontCamera : " + isFrontCamera);
            // Goes through mInternalHandler so the switch reaches the listener by the same relay
            // the native engine uses.
            mInternalHandler.onCameraSwitch();
        }

        @Override
        public void onCameraSwitchError(String errorDescription) {
            OnerLogUtil.e(TAG, "onCameraSwitchError : " + errorDescription);
        }
    };

    /**
     * Handed to the native engine at creation; frame, switch and effect-state events are relayed
     * to the listener, while hand results are stored for polling rather than forwarded.
     */
    private NativeEngineEventHandler mInternalHandler = new NativeEngineEventHandler() {
        @Override
        public void onNetworkTestResult(int quality, int rtt, float loss) {
            // mInternalHandler 不处理
        }

        @Override
        public void onCameraOpen() {
            // mInternalHandler 不处理
        }

        @Override
        public void onCameraClosed() {
            // mInternalHandler 不处理
        }

        @Override
        public void onVideoFrameUpdate(RtcTextureVideoFrame texture2DFrame) {
            // Frames are dropped once the camera is marked stopped, even if the engine still
            // produces them.
            if (mListenner != null && mIsCameraWorking) {
                NativeEngineEventHandler handler = mListenner.get();
                if (handler != null) {
                    handler.onVideoFrameUpdate(texture2DFrame);
                }
            }
        }

        @Override
        public void onCameraSwitch() {
            if (mListenner != null) {
                NativeEngineEventHandler handler = mListenner.get();
                if (handler != null) {
                    handler.onCameraSwitch();
                }
            }
        }

        @Override
        public void onCameraStarted() {
            // mInternalHandler 不处理
        }

        @Override
        public void onCameraError() {
            // mInternalHandler 不处理
        }

        @Override
        public void onCameraStopped() {
            // mInternalHandler 不处理
        }

        @Override
        public void onEffectStateChanged(int state, int errorNo) {
            if (mListenner != null) {
                NativeEngineEventHandler handler = mListenner.get();
                if (handler != null) {
                    handler.onEffectStateChanged(state, errorNo);
                }
            }
        }

        @Override
        public void onHandDetectResult(OnerHandDetectResult result) {
            // Only stores the result; delivery happens later in getHandDetectResult, once per
            // mDetectTime interval.
            mLocalResult = result;
        }
    };

    /**
     * sharedEGLContext must be non-null because its native context is read below; the libraries
     * are loaded before the first native call.
     */
    public VideoProcessManager(EglBase.Context sharedEGLContext, NativeEngineEventHandler handler) {
        loadLib();

        mListenner = new WeakReference<>(handler);
        mShareEglContext = sharedEGLContext;
        mNativeEngine = NativeFunctions.nativeCreateOnerEngine(mInternalHandler, mShareEglContext.getNativeEglContext());
    }

    public void startCapture(int width, int height, int fps) {
        OnerLogUtil.i(TAG, "startCapture" + " w: " + width + ", h: " + height);
        // A call made while already capturing is ignored, so changing width, height or fps needs
        // stopCapture first.
        if (mIsCameraWorking == false) {
            OnerLogUtil.i(TAG, "startCapture 1");
            mVideoCapture = new VideoCapture(mShareEglContext, mCameraEventHandler);
            mVideoCapture.enableVideoCaptureFormate(mEnableFormat);
            // The front choice is passed as 1, otherwise 0.
            mVideoCapture.startCapture(mIsFront ? 1 : 0, width, height, fps);
            mIsCameraWorking = true;

            // onCameraOpen is sent here on the caller's thread; onCameraStarted is relayed
            // separately from the camera handler.
            if (mListenner != null) {
                NativeEngineEventHandler handler = mListenner.get();
                if (handler != null) {
                    handler.onCameraOpen();
                }
            }
        }
        OnerLogUtil.i(TAG, "startCapture end");
    }

    public void stopCapture() {
        OnerLogUtil.i(TAG, "stopCapture 1");
        if (mIsCameraWorking && mVideoCapture != null) {
            OnerLogUtil.i(TAG, "stopCapture 2");
            mVideoCapture.stopCapture();
            OnerLogUtil.i(TAG, "stopCapture 3");
            mVideoCapture.release();
            OnerLogUtil.i(TAG, "stopCapture 4");
        }
        OnerLogUtil.i(TAG, "stopCapture end");
        // The state is reset and onCameraClosed is sent even when no capture was running.
        mIsCameraWorking = false;
        mVideoCapture = null;
        mEnableFormat = false;

        if (mListenner != null) {
            NativeEngineEventHandler handler = mListenner.get();
            if (handler != null) {
                handler.onCameraClosed();
            }
        }
    }

    public boolean isCameraWorking() {
        // Reports false whenever no VideoCapture exists, whatever the flag says.
        if (mVideoCapture != null) {
            return mIsCameraWorking;
        } else {
            return false;
        }
    }

    public void switchCamera() {
        // The side flips even when not capturing, so the next startCapture opens the other camera;
        // a live capture switches at once and the result comes back through onCameraSwitchDone.
        mIsFront = !mIsFront;
        if (mIsCameraWorking && mVideoCapture != null) {
            mVideoCapture.switchCamera();
        }
    }

    public void setEnableVideoFormat(boolean enable) {
        mEnableFormat = enable;
        // Applies to a running capture immediately; otherwise it is kept for the next startCapture
        // unless stopCapture resets it first.
        if (mVideoCapture != null) {
            mVideoCapture.enableVideoCaptureFormate(mEnableFormat);
        }
    }

    public void initEffectWithPath(String modePath) {
        OnerLogUtil.i(TAG, "initEffectWithPath 1" + "  " + modePath);
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, startEffect failed.");
        }
        OnerLogUtil.i(TAG, "initEffectWithPath 2" + "  " + modePath);
        NativeFunctions.nativeInitVideoEffect(mNativeEngine, modePath);
    }

    public void initEffectWithHandle(long eglContext) {
        OnerLogUtil.i(TAG, "initEffectWithHandle 1" + "  " + eglContext);
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, startEffect failed.");
        }
        NativeFunctions.nativeInitVideoEffectWithHandle(mNativeEngine, eglContext);
    }

    public void setVideoEffectPath(List<String> resourcePath) {
        // resourcePath must be non-null here and in addVideoEffectPath, since it is turned into a
        // string for the log before the native call.
        OnerLogUtil.i(TAG, "setVideoEffectPath 1" + "  " + resourcePath.toString());
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, setVideoEffectPath failed.");
        }
        OnerLogUtil.i(TAG, "setVideoEffectPath 2" + "  " + resourcePath.toString());
        NativeFunctions.nativeSetVideoEffectPath(mNativeEngine, resourcePath);
    }

    public void addVideoEffectPath(List<String> resourcePath) {
        OnerLogUtil.i(TAG, "addVideoEffectPath 1" + "  " + resourcePath.toString());
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, addVideoEffectPath failed.");
        }
        OnerLogUtil.i(TAG, "addVideoEffectPath 2" + "  " + resourcePath.toString());
        NativeFunctions.nativeAddVideoEffectPath(mNativeEngine, resourcePath);
    }

    public void removeVideoEffectPath(List<String> resourcePath) {
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, removeVideoEffectPath failed.");
        }
        NativeFunctions.nativeRemoveVideoEffectPath(mNativeEngine, resourcePath);
    }

    public void updateVideoEffect(String key, String path, float value) {
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, updateVideoEffect failed.");
        }
        NativeFunctions.nativeUpdateVideoEffect(mNativeEngine, key, path, value);
    }

    public void enableEffect(boolean enable) {
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, stopEffect failed.");
        }
        NativeFunctions.nativeEnableEffect(mNativeEngine, enable);
    }

    public void startHandDetect(int time) {
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, startHandDetect failed.");
        }
        OnerLogUtil.i(TAG, "startHandDetect 1" + "  " + time);
        NativeFunctions.nativeEnableHandDetect(mNativeEngine, true);

        mIsStartCallBack = true;

        // A non-positive time falls back to the default, so 0 gives 100 ms and 250 stays 250 ms; a
        // new value also retimes an already running chain, because each reschedule reads
        // mDetectTime.
        if (time <= 0) {
            mDetectTime = DEFAULT_DETECT_TIME;
        } else {
            mDetectTime = time;
        }
        // The first poll runs after mDetectTime unless a poll chain is already pending.
        // checkHandDetectResult then reschedules itself at the same interval.
        synchronized (this) {
            if (!mIsPolling) {
                mIsPolling = true;
                OnerThreadpool.postToWorkDelayed(()-> checkHandDetectResult(), mDetectTime, TimeUnit.MILLISECONDS);
            }
        }
    }

    public void stopHandDetect() {
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, stopHandDetect failed.");
        }
        NativeFunctions.nativeEnableHandDetect(mNativeEngine, false);
        // The poll chain is not cancelled here; it ends the next time checkHandDetectResult reads
        // this flag.
        mIsStartCallBack = false;
    }

    public String getEffectSDKVersion() {
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native getEffectSDKVersion failed.");
        }
        return NativeFunctions.nativeGetEffectSDKVersion(mNativeEngine);
    }

    /**
     * Returns the long from the native add call; the infoSticker methods below pass their
     * stickerId straight to native calls on the same engine.
     */
    public long infoStickerAdd(String path) {
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "infoStickerAdd failed " + path);
        }
        return NativeFunctions.nativeAddInfoSticker(mNativeEngine, path);
    }

    public void infoStickerRemove(long stickerId) {
        if (mNativeEngine == -1 || stickerId == 0) {
            OnerLogUtil.i(TAG, "infoStickerRemove failed " + stickerId);
        }
        NativeFunctions.nativeRemoveInfoSticker(mNativeEngine, stickerId);
    }

    public void infoStickerSetVisible(long stickerId, boolean isVisible) {
        if (mNativeEngine == -1 || stickerId == 0) {
            OnerLogUtil.i(TAG, "infoStickerSetVisible failed " + stickerId);
        }
        NativeFunctions.nativeSetInfoStickerVisible(mNativeEngine, stickerId, isVisible);
    }

    public OnerInfoStickerData infoStickerGetBoundingBox(long stickerId) {
        if (mNativeEngine == -1 || stickerId == 0) {
            OnerLogUtil.i(TAG, "infoStickerGetBoundingBox failed " + stickerId);
        }
        return NativeFunctions.nativeGetInfoStickerBoundingBox(mNativeEngine, stickerId);
    }

    public void infoStickerSetPosition(long stickerId, float x, float y) {
        if (mNativeEngine == -1 || stickerId == 0) {
            OnerLogUtil.i(TAG, "infoStickerSetPosition failed " + stickerId);
        }
        NativeFunctions.nativeSetInfoStickerPosition(mNativeEngine, stickerId, x, y);
    }

    public OnerInfoStickerData infoStickerGetPosition(long stickerId) {
        if (mNativeEngine == -1 || stickerId == 0) {
            OnerLogUtil.i(TAG, "infoStickerGetPosition failed " + stickerId);
        }
        return NativeFunctions.nativeGetInfoStickerPosition(mNativeEngine, stickerId);
    }

    public int infoStickerSetScale(long stickerId, float scaleX, float scaleY) {
        if (mNativeEngine == -1 || stickerId == 0) {
            OnerLogUtil.i(TAG, "infoStickerSetScale failed " + stickerId);
        }
        return NativeFunctions.nativeSetInfoStickerScale(mNativeEngine, stickerId, scaleX, scaleY);
    }

    public OnerInfoStickerData infoStickerGetScale(long stickerId) {
        if (mNativeEngine == -1 || stickerId == 0) {
            OnerLogUtil.i(TAG, "infoStickerGetScale failed " + stickerId);
        }
        return NativeFunctions.nativeGetInfoStickerScale(mNativeEngine, stickerId);
    }

    public void infoStickerSetZOrder(long stickerId, int layerIndex) {
        if (mNativeEngine == -1 || stickerId == 0) {
            OnerLogUtil.i(TAG, "infoStickerSetZOrder failed " + stickerId);
        }
        NativeFunctions.nativeSetInfoStickerZOrder(mNativeEngine, stickerId, layerIndex);
    }

    public OnerInfoStickerData infoStickerGetZOrder(long stickerId) {
        if (mNativeEngine == -1 || stickerId == 0) {
            OnerLogUtil.i(TAG, "infoStickerGetZOrder failed " + stickerId);
        }
        return NativeFunctions.nativeGetInfoStickerZOrder(mNativeEngine, stickerId);
    }

    public int infoStickerSetRotation(long stickerId, float angel) {
        if (mNativeEngine == -1 || stickerId == 0) {
            OnerLogUtil.i(TAG, "infoStickerGetZOrder failed " + stickerId);
        }
        return NativeFunctions.nativeSetInfoStickerRotation(mNativeEngine, stickerId, angel);
    }

    public OnerInfoStickerData infoStickerGetRotation(long stickerId) {
        if (mNativeEngine == -1 || stickerId == 0) {
            OnerLogUtil.i(TAG, "infoStickerGetRotation failed " + stickerId);
        }
        return NativeFunctions.nativeGetInfoStickerRotation(mNativeEngine, stickerId);
    }

    public void release() {
        OnerLogUtil.i(TAG, "release");
        // The capture is stopped and freed without notifying the listener, unlike stopCapture.
        if (mIsCameraWorking && mVideoCapture != null) {
            mVideoCapture.stopCapture();
            mVideoCapture.release();
            mVideoCapture = null;
        }
        mIsCameraWorking = false;
        // Clearing this ends any hand-detection poll chain at its next check.
        mIsStartCallBack = false;
        if (mNativeEngine != -1) {
            OnerLogUtil.i(TAG, "nativeDestroyOnerEngine");
            // Resetting the handle to -1 makes a second release skip destruction and stops
            // onCameraCaptured from pushing frames.
            NativeFunctions.nativeDestroyOnerEngine(mNativeEngine);
            mNativeEngine = -1;
        }
        OnerLogUtil.i(TAG, "release end");
    }

    /**
     * Tests the flag under the same lock as startHandDetect, so clearing mIsPolling cannot fall
     * between that method's check and its scheduling; otherwise it delivers one result and
     * schedules the next run after mDetectTime.
     */
    private void checkHandDetectResult() {
        synchronized (this) {
            if (!mIsStartCallBack) {
                mIsPolling = false;
                return;
            }
        }
        getHandDetectResult();
        OnerThreadpool.postToWorkDelayed(()-> checkHandDetectResult(),mDetectTime, TimeUnit.MILLISECONDS);
    }

    private void getHandDetectResult() {
        // A new object is delivered on each poll; if no native result has arrived yet, it is sent
        // with no fields copied.
        OnerHandDetectResult result = new OnerHandDetectResult();
        OnerHandDetectResult localResult = mLocalResult;
        if (localResult != null) {
            result.handCount = localResult.handCount;
            // The copy keeps the listener from holding the instance that the native callback may
            // replace. It reads handCount entries from the same snapshot of mLocalResult.handInfo.
            for (int i = 0; i < result.handCount; i++) {
                result.setHandInfo(i, localResult.handInfo[i].left, localResult.handInfo[i].top,
                        localResult.handInfo[i].right, localResult.handInfo[i].bottom,
                        localResult.handInfo[i].action, localResult.handInfo[i].score);
            }
        }

        // Delivery runs on the thread that executes the delayed poll task, not on the native
        // callback thread.
        if (mListenner != null) {
            NativeEngineEventHandler handler = mListenner.get();
            if (handler != null) {
                handler.onHandDetectResult(result);
            }
        }
    }

    /**
     * Loads the three libraries in order; a failure is logged and the remaining ones are still
     * tried.
     */
    private void loadLib() {
        String[] loadLibArr = {"bytertc", "x264", "onerrtc"};
        for (int i = 0; i < loadLibArr.length; i++) {
            try {
                LibraryLoaderHelper.loadLibrary(loadLibArr[i]);
            } catch (Throwable e) {
                OnerLogUtil.e(TAG, "Load library failed: " + loadLibArr[i]);
                OnerLogUtil.e(TAG, e.getMessage());
            }
        }
    }
}
