/*
 * Records the running game's screen and audio into an MP4 file by feeding an H.264 video encoder
 * and an AAC audio encoder from native capture, then muxing their output. startRecord configures
 * both encoders and the muxer on the caller's thread. It then posts startCapture to the app
 * handler, which starts native capture and spawns a worker thread that runs run(). run() loops
 * flushing native capture and draining both encoders until recordState leaves 3, then finishes the
 * streams, releases everything and reports the result. recordState, paused, stopRequested and the
 * two written flags are shared between the caller, the handler and the worker thread.
 */
package com.tt.xs.miniapp.gameRecord;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.lanrotec.Helium;
import com.lanrotec.HeliumApp;
import com.lanrotec.aurum.AudioSampler;
import com.tt.xs.frontendapiinterface.ApiUtils;
import com.tt.xs.frontendapiinterface.JsBridge;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.monitor.MiniAppMonitor;
import com.tt.xs.miniapphost.util.UIUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRecordImpl implements Runnable {
    private final static String TAG = "GameRecordImpl";
    /**
     * createEncoder skips any platform-suggested encoder whose name exactly matches an entry here
     * and uses the MIME-type default instead.
     */
    private final static String[] softwareEncoderNames = {"c2.android.avc.encoder"};

    // 0: ready, 1: stop, 2: prepare, 3: recording
    private volatile int recordState = 0;
    /**
     * Set by computeVideoSize before each session; always rounded up to an even number.
     */
    private int videoWidth;
    private int videoHeight;

    private MediaCodec videoEncoder;
    private MediaCodec audioEncoder;
    private MediaCodec.BufferInfo audioBufferInfo;
    private MediaCodec.BufferInfo videoBufferInfo;
    /**
     * Not started until both the video and the audio track have been added, so it can only write
     * samples once each encoder has reported its output format.
     */
    private MediaMuxer muxer;
    private boolean muxerStarted;
    private int videoTrackIndex;
    private int audioTrackIndex;
    /**
     * Counts tracks added to the muxer in this session; whichever format-change handler brings it
     * to 2 starts the muxer.
     */
    private int trackCount;
    /**
     * Set when a stop arrives before both tracks have written a sample. The write that completes
     * the pair clears it and moves recordState to 1, so the file never ends up holding only one
     * track.
     */
    private boolean stopRequested;
    /**
     * Starts at -1 so that a first video frame stamped 0 still counts as increasing.
     */
    private long lastPresentationUs = -1;

    // native
    private int recordFlags;
    private Surface inputSurface;
    /**
     * Native handles returned by Helium; 0 means none is open, which the release methods check
     * before stopping them.
     */
    private long audioCapturePtr;
    private long videoRecordPtr;
    private AudioSampler audioSampler;

    private String videoPath;

    /**
     * Only stopRecord assigns this (and only when given a non-null callback); run() reports the
     * final stop or error result to it and then clears it.
     */
    private RecordCallback callback;

    private HeliumApp heliumApp;
    private Handler handler;

    /**
     * Duration cached when the audio encoder is released, so getRecordDuration still answers after
     * audioSampler is dropped.
     */
    private long lastDurationMs = 0;

    /**
     * Each becomes true on the first sample of that track written to the muxer; stopRecord can
     * only end the session at once when both are true.
     */
    private boolean audioWritten = false;
    private boolean videoWritten = false;

    @NonNull
    private RecordStateListener stateListener;

    public GameRecordImpl(HeliumApp heliumApp, RecordStateListener stateListener) {
        this.stateListener = stateListener;
        this.heliumApp = heliumApp;
        this.handler = heliumApp.handler;
    }

    /**
     * set video file path
     *
     * @param path path
     */
    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public boolean isRecording() {
        return recordState == 3;
    }

    public boolean isIdle() {
        return recordState == 0;
    }

    /**
     * Checks run in order: the permission, then that the recorder is idle, then a non-empty video
     * path. Each failure reports through the callback and returns without touching any encoder.
     */
    public void startRecord(RecordCallback callback, final long presentationTimeUs, final int flags, RecordParams params) {
        if (!GameRecordManager.getInstance().getContext().getBrandPermissionUtils().hasPermission(18, true)){
            callbackStart(callback, StartCallback.CallbackType.NO_RECORD_PERMISSION, "no permission to record screen");
            notifyState("error", "no permission to record screen");
            return;
        }

        if (this.recordState != 0) {
            callbackStart(callback, StartCallback.CallbackType.HAS_START_RECORD, null);
            return;
        }

        if (TextUtils.isEmpty(videoPath)) {
            callbackStart(callback, StartCallback.CallbackType.ILLEGAL_VIDEO_PATH, null);
            notifyState("error", "video file path illegal");
            return;
        }

        // Passed unchanged to the native recorder when capture starts on the handler.
        recordFlags = flags;

        this.stopRequested = false;
        this.videoWritten = false;
        this.audioWritten  = false;
        // Muxer未就绪
        this.recordState = 2;
        this.trackCount = 0;
        this.lastPresentationUs = -1;

        try {
            configureVideoEncoder();
            configureAudioEncoder();
            prepareMuxer();
        } catch (Exception e) {
            String msg = ApiUtils.toMessage(e);
            callbackError(callback, e);
            notifyState("error", "start record fail, " + msg);
            AppBrandLogger.e(TAG, "start Record fail", e);
            // Configuration may have failed partway, so release is done by the variant that
            // swallows its own exceptions before the state returns to idle.
            releaseEncoderOnInitFail();
            this.recordState = 0;
            return;
        }

        // SUCCESS is not reported here; it comes from the posted handler task once native capture
        // is running.
        startCapture(callback, presentationTimeUs, null, null);
    }

    /**
     * Only a session in state 3 can be stopped. Setting recordState to 1 makes the worker loop in
     * run() exit; otherwise the stop waits in stopRequested until both tracks hold a sample.
     */
    public void stopRecord(RecordCallback callback) {
        if (this.recordState != 3) {
            callbackStop(callback, StopCallback.CallbackType.NOT_START_RECORD, null);
            return;
        }
        if (callback != null) {
            this.callback = callback;
        }
        // For example, a stop issued before the muxer starts finds both flags false, so it sets
        // stopRequested and recording continues until each track writes once.
        if (this.audioWritten && this.videoWritten) {
            this.recordState = 1;
            AppBrandLogger.d(TAG, "stop immediately");
        } else {
            this.stopRequested = true;
            AppBrandLogger.i(TAG, "wait stop, audioWrite = " + this.audioWritten + " videoWrite = " + this.videoWritten);
        }

        // notify record stop
        synchronized (paused) {
            paused.set(false);
            paused.notify();
        }
    }

    /**
     * Converts the audio sampler's microsecond clock to milliseconds, e.g. 12,345,678 µs gives
     * 12345 ms. After release, audioSampler is null and the value cached in lastDurationMs is
     * returned instead.
     */
    public long getRecordDuration() {
        AudioSampler sampler = this.audioSampler;
        if (sampler == null) {
            AppBrandLogger.e(TAG, "getRecordDuration fail, audioSampler is null");
            return this.lastDurationMs;
        }
        AppBrandLogger.d(TAG, "[getRecordDuration]:", sampler.presentationTimeUs / 1000);
        return sampler.presentationTimeUs / 1000;
    }

    public interface RecordCallback {
        void onStart(StartCallback.CallbackType type, String data);

        void onStop(StopCallback.CallbackType type, String msg);

        void onError(Throwable e);
    }

    /**
     * Used both as the pause flag and as the monitor the worker thread waits on; pause, resume and
     * stopRecord all change it while holding that monitor.
     */
    private final AtomicBoolean paused = new AtomicBoolean(false);

    /**
     * Only sets the flag; the worker notices it at the top of its next loop pass and blocks. State
     * events are sent only while a session exists (recordState not 0).
     */
    public void pause() {
        synchronized (paused) {
            paused.set(true);
        }
        if (this.recordState != 0) {
            notifyState("pause", null);
        }
    }

    public void resume() {
        synchronized (paused) {
            paused.set(false);
            paused.notify();
        }
        if (this.recordState != 0) {
            notifyState("resume", null);
        }
    }

    /************************************************  function  ***************************************************/

    // start record
    private void startCapture(final RecordCallback callback, final long presentationTimeUs, Bitmap bitmap, RectF rect) {
        // Native capture is started on the app handler's thread rather than on the caller's
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // If the state moved away from 2 before this task ran, capture is not started and
                // NOT_READY_RECORD is reported.
                if (recordState != 2) {
                    callbackStart(callback, StartCallback.CallbackType.NOT_READY_RECORD, null);
                    return;
                }

                AppBrandLogger.d(TAG, "record-mark:", rect, bitmap);
                // The encoder's input surface is passed here, so native frames rendered to it
                // become the video encoder's input.
                videoRecordPtr = Helium.startRecord(heliumApp.ptr, presentationTimeUs, inputSurface, recordFlags, bitmap, rect);
                audioCapturePtr = Helium.startAudioCapture(heliumApp.ptr, audioSampler);

                // Must be set before the worker thread starts, because run() loops only while
                // recordState is 3.
                recordState = 3;

                notifyState("start", null);
                callbackStart(callback, StartCallback.CallbackType.SUCCESS, null);

                // One worker thread per session; it owns all draining, finishing and releasing
                // from here on.
                new Thread(GameRecordImpl.this, "GameRecord").start();// 开始drainAudioEncoder 和 drainVideoEncoder
            }
        });
    }

    /**
     * createInputSurface is called after configure and before start, as MediaCodec requires for
     * surface input; the resulting surface is handed to native capture later.
     */
    private void configureVideoEncoder() throws IOException {
        videoBufferInfo = new MediaCodec.BufferInfo();

        computeVideoSize();// 选择编码大小

        MediaFormat videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, videoWidth, videoHeight);

        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // The multiply binds before the shift, so the bitrate is width × height × 4; 720×1560
        // gives 4,492,800 bits per second.
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoWidth * videoHeight << 2); // 动态设置

        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 29);
        // Requests a key frame every second.
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        videoEncoder = createEncoder(videoFormat);

        // 配置视频编码器, 未做编码，只是对编码器配置
        videoEncoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = videoEncoder.createInputSurface();
        videoEncoder.start();
    }

    /**
     * Fixes the short side of the video at 720 and scales the long side to the screen's aspect
     * ratio. For example, a portrait screen of 1080×2339 gives a height of 720×2339/1080 = 1559.3,
     * truncated to 1559 and then rounded up to 1560.
     */
    private void computeVideoSize() {
        Activity activity = GameRecordManager.getInstance().getContext().getCurrentActivity();
        int screenWidth = UIUtils.getRealScreenWidth(activity);
        int screenHeight = UIUtils.getRealScreenHeight(activity);
        if (UIUtils.isPortrait(activity)){
            videoWidth = 720;
            videoHeight = (int) ((float) (videoWidth * screenHeight) / screenWidth);
        } else {
            videoHeight = 720;
            videoWidth = (int) ((float) (videoHeight * screenWidth) / screenHeight);
        }
        // Video encoder only supports even output width x height
        if (videoWidth % 2 == 1){
            videoWidth += 1;
        }
        if (videoHeight % 2 == 1){
            videoHeight += 1;
        }
    }

    /**
     * Stereo 44.1 kHz AAC-LC at 128 kbit/s; the AudioSampler is built only after the encoder has
     * started, and it is the object native audio capture later receives.
     */
    private void configureAudioEncoder() throws IOException, IllegalStateException {
        audioBufferInfo = new MediaCodec.BufferInfo();

        MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);

        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128 * 1024);
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 32 * 1024);

        audioEncoder = createEncoder(audioFormat);

        audioEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        audioEncoder.start();
        audioSampler = new AudioSampler(audioEncoder);
    }

    /**
     * Picks a codec for the given format, preferring the platform's named choice and falling back
     * to the default encoder for the MIME type.
     */
    private MediaCodec createEncoder(@NonNull MediaFormat mediaFormat) throws IOException {

        // The condition is true only on API levels above 21, where
        // MediaCodecList.findEncoderForFormat is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {// 5.0 以上使用系统自己的能力
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            String encoderName = mediaCodecList.findEncoderForFormat(mediaFormat);

            // A null or empty name, or one listed in softwareEncoderNames, drops through to the
            // MIME-type fallback.
            if (!TextUtils.isEmpty(encoderName) && !isSoftwareEncoder(encoderName)) {
              return MediaCodec.createByCodecName(encoderName);
            }
        }

        // fall back to the default encoder for the MIME type
        return MediaCodec.createEncoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
    }

    // 查询是否使用的软件编码
    private boolean isSoftwareEncoder(String encoderName) {
        // Exact, case-sensitive comparison against the names in softwareEncoderNames.
        for (String software : softwareEncoderNames) {
            if (TextUtils.equals(software, encoderName)) {
                return true;
            }
        }
        return false;
    }

    private void prepareMuxer() throws IOException {
        // Any existing file at the path is deleted and recreated empty, so a previous recording
        // there is lost. Track indices and muxerStarted are reset for the new session.
        File videoFile = new File(this.videoPath);
        if (videoFile.exists()) {
            videoFile.delete();
        }
        videoFile.createNewFile();

        muxer = new MediaMuxer(this.videoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxerStarted = false;
        videoTrackIndex = -1;
        audioTrackIndex = -1;
    }

    /**
     * The worker loop: it alternates a native flush with non-blocking drains of both encoders.
     * After the loop it ends the video stream, drains what remains, releases all resources and
     * reports either success or an error. recordState always ends at 0.
     */
    @Override
    public void run() {

        try {
            // 在工作线程执行flush
            while (recordState == 3) {
                // The flag is checked again under the monitor so a resume that lands between the
                // first check and wait() is not missed. After waking, continue re-tests
                // recordState, which lets a stop issued during a pause end the loop.
                if (paused.get()) {
                    synchronized (paused) {
                        if (paused.get()){
                            try {
                                AppBrandLogger.d(TAG, "isPaused...");
                                paused.wait();
                            } catch (InterruptedException e) {
                                AppBrandLogger.e(TAG, "isRecordPaused.wait exception", e);
                            }
                            // 会出现意外唤醒
                            continue;
                        }
                    }
                }
                // Each pass first lets native capture push pending frames and audio into the
                // encoders, then pulls whatever output is ready.
                Helium.flushRecord(videoRecordPtr, audioCapturePtr);
                drainVideoEncoder(false);
                drainAudioEncoder();
            }

            // Written again here because the loop can also end from a state other than 1, and the
            // session is finishing either way.
            recordState = 1;
            // encode rest datas
            videoEncoder.signalEndOfInputStream();

            // With endOfStream true, the drain keeps polling until the encoder emits its
            // end-of-stream buffer.
            drainVideoEncoder(true);
            // Audio gets no end-of-stream signal; this single drain takes only the output already
            // available.
            drainAudioEncoder();// 处理声音

            releaseEncoders();

            // The permission is checked again after recording; if it is no longer granted,
            // NO_RECORD_PERMISSION is reported and any finished file at videoPath is deleted.
            if (!GameRecordManager.getInstance().getContext().getBrandPermissionUtils().hasPermission(18, true)){
                callbackStop(callback, StopCallback.CallbackType.NO_RECORD_PERMISSION, null);
                notifyState("error", "no permission to record screen");
                if (TextUtils.isEmpty(videoPath)) {
                    return;
                }
                File videoFile = new File(this.videoPath);
                if (!videoFile.exists() || !videoFile.isFile()) {
                    return;
                }
                videoFile.delete();
            } else {
                callbackStop(callback, StopCallback.CallbackType.SUCCESS, this.videoPath);
                notifyState("stop", null);
            }

            callback = null;
        } catch (Exception e) {
            // Any failure during draining, finishing or reporting releases resources quietly and
            // reports through the stored callback and an error state event.
            AppBrandLogger.e(TAG, "Game Record stop fail ", e.getMessage(), e);
            releaseEncoderOnInitFail();
            String msg = ApiUtils.toMessage(e);
            callbackError(this.callback, e);
            this.callback = null;
            notifyState("error", "stop record fail, " + msg);
        }

        // Always reached (the early returns occur only within the permission-lost branch after
        // release), so the recorder becomes idle again.
        this.recordState = 0;
    }

    // 视频编码
    private void drainVideoEncoder(boolean endOfStream) {
        // Pulls encoded video from the codec without blocking. In normal passes it stops at the
        // first TRY_AGAIN_LATER; in the final pass it keeps spinning until an end-of-stream buffer
        // appears or a write fails.
        while (true) {
            int encoderStatus = videoEncoder.dequeueOutputBuffer(videoBufferInfo, 0L);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (!endOfStream) {
                    break;
                } else {// 持续等待编码情况
                    continue;
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Adds the video track to the muxer; an exception thrown there is not caught here
                // and ends the session through run()'s catch.
                onVideoFormatChanged();
            } else if (encoderStatus < 0) {
                AppBrandLogger.i(TAG, "unexpected result from encoder.dequeueOutputBuffer: ", encoderStatus);
                // let's ignore it
            } else {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ByteBuffer encoderOutputBuffer = videoEncoder.getOutputBuffer(encoderStatus);
                        writeVideoFrame(encoderOutputBuffer, encoderStatus);
                    }
                } catch (Exception e) {
                    AppBrandLogger.e(TAG, "write video frame fail", e);
                    notifyState("error", "write video frame fail");
                    // Ends the session with a null callback, so the callback stored earlier by
                    // stopRecord is kept for run()'s final report.
                    stopRecord(null);
                    break;
                }

                // are we done yet?
                if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        AppBrandLogger.e(TAG, "reached end of stream unexpectedly");
                    } else {
                        AppBrandLogger.d(TAG, "end of stream reached");
                    }
                    break;      // out of while
                }
            }
        }
    }

    /**
     * Writes one encoded video buffer to the muxer, giving it a timestamp taken from the audio
     * clock, and returns the buffer to the codec in every case that does not throw.
     */
    private void writeVideoFrame(ByteBuffer encoderOutputBuffer, int encoderStatus) throws IllegalStateException {
        if (encoderOutputBuffer == null) {
            notifyState("error", "video encoderOutputBuffer " + encoderStatus + " was null");
            throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
        }

        // It's usually necessary to adjust the ByteBuffer values to match BufferInfo.
        if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // The codec config data was pulled out and fed to the muxer when we got the INFO_OUTPUT_FORMAT_CHANGED status. Ignore it.
            AppBrandLogger.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
            // Zeroing the size makes the write below skip this buffer while it is still released
            // to the codec.
            videoBufferInfo.size = 0;
        }

        // Output produced before the muxer starts is released unwritten, so the first frames of a
        // session can be dropped.
        if (videoBufferInfo.size != 0 && muxerStarted) {
            // adjust the ByteBuffer values to match BufferInfo
            encoderOutputBuffer.position(videoBufferInfo.offset);
            encoderOutputBuffer.limit(videoBufferInfo.offset + videoBufferInfo.size);

            // The video track is stamped from the audio sampler's clock so both tracks share one
            // timeline.
            videoBufferInfo.presentationTimeUs = audioSampler.presentationTimeUs;

            // 避免在绘制卡顿的情况下时间戳混乱
            if (videoBufferInfo.presentationTimeUs <= lastPresentationUs) {
                // For example, if the last frame was at 500,000 µs and the audio clock still reads
                // 500,000, this frame gets 510,000, keeping timestamps strictly increasing.
                videoBufferInfo.presentationTimeUs = lastPresentationUs + 10 * 1000;  // 10ms
            }
            lastPresentationUs = videoBufferInfo.presentationTimeUs;

            muxer.writeSampleData(videoTrackIndex, encoderOutputBuffer, videoBufferInfo);

            videoWritten = true;

            // Completes a deferred stop: the loop in run() exits on its next check.
            if (audioWritten && stopRequested) {
                AppBrandLogger.i(TAG, "ready to stop");
                stopRequested = false;
                recordState = 1;
            }
        }

        videoEncoder.releaseOutputBuffer(encoderStatus, false);
    }

    /**
     * Registers the video output format as a muxer track. The muxer starts once the audio track is
     * also present, and a second format change after start is treated as an error.
     */
    private void onVideoFormatChanged() {
        if (this.muxerStarted) {
            notifyState("error", "video output format already changed!");
            throw new IllegalStateException("output format already changed!");
        }

        MediaFormat newFormat = videoEncoder.getOutputFormat();
        AppBrandLogger.i(TAG, "output format changed.\n new format: ", newFormat.toString());
        videoTrackIndex = muxer.addTrack(newFormat);

        ++trackCount;
        // both audio and video added?
        if (trackCount == 2) {
            muxer.start();
            muxerStarted = true;
            AppBrandLogger.d(TAG, "started media muxer");
        }

        AppBrandLogger.d(TAG, "videoIndex=", videoTrackIndex);
    }

    // 音频编码
    private void drainAudioEncoder() {
        // Unlike the video drain, this always stops at the first TRY_AGAIN_LATER, so it never
        // waits for more audio output.
        while (true) {
            int encoderStatus = audioEncoder.dequeueOutputBuffer(audioBufferInfo, 0L);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onAudioFormatChanged();
            } else if (encoderStatus < 0) {
                AppBrandLogger.i(TAG, "unexpected result from encoder.dequeueOutputBuffer: ", encoderStatus);
                // let's ignore it
            } else {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ByteBuffer encoderOutputBuffer = audioEncoder.getOutputBuffer(encoderStatus);
                        writeAudioFrame(encoderOutputBuffer, encoderStatus);
                    }
                } catch (Exception e) {
                    AppBrandLogger.e(TAG, "write audio frame fail ", e);
                    notifyState("error", "write audio frame fail");
                    stopRecord(null);
                    break;
                }

                if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;      // out of while
                }
            }
        }
    }

    /**
     * Like writeVideoFrame, but keeps the presentation time the audio encoder produced.
     */
    private void writeAudioFrame(ByteBuffer encoderOutputBuffer, int encoderStatus) throws IllegalStateException {
        if (encoderOutputBuffer == null) {
            notifyState("error", "audio encoderOutputBuffer " + encoderStatus + " was null");
            throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
        }

        // It's usually necessary to adjust the ByteBuffer values to match BufferInfo.
        if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // The codec config data was pulled out and fed to the muxer when we got the INFO_OUTPUT_FORMAT_CHANGED status. Ignore it.
            AppBrandLogger.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
            audioBufferInfo.size = 0;
        }

        if (audioBufferInfo.size != 0 && muxerStarted) {
            // adjust the ByteBuffer values to match BufferInfo
            encoderOutputBuffer.position(audioBufferInfo.offset);
            encoderOutputBuffer.limit(audioBufferInfo.offset + audioBufferInfo.size);
            muxer.writeSampleData(audioTrackIndex, encoderOutputBuffer, audioBufferInfo);
            audioWritten = true;

            // Either write method can complete a deferred stop, depending on which track writes
            // its first sample last.
            if (videoWritten && stopRequested) {
                AppBrandLogger.i(TAG, "ready to stop");
                stopRequested = false;
                recordState = 1;
            }
        }

        audioEncoder.releaseOutputBuffer(encoderStatus, false);
    }

    /**
     * Same track registration as onVideoFormatChanged, for the audio format.
     */
    private void onAudioFormatChanged() {
        if (this.muxerStarted) {
            notifyState("error", "audio output format already changed!");
            throw new RuntimeException("format changed twice");
        }

        MediaFormat newFormat = audioEncoder.getOutputFormat();
        AppBrandLogger.i(TAG, "output format changed.\n new format: ", newFormat.toString());
        audioTrackIndex = muxer.addTrack(newFormat);

        ++trackCount;
        // both audio and video added?
        if (trackCount == 2) {
            muxer.start();
            muxerStarted = true;
            AppBrandLogger.d(TAG, "started media muxer");
        }

        AppBrandLogger.d(TAG, "audioIndex = ", audioTrackIndex);
    }

    /**
     * Sends a state event to the JS side, reports it to monitoring, and forwards it to the state
     * listener. Only "stop" and "interrupted" events carry the file's virtual path; other states
     * send a null path.
     */
    private void notifyState(final String state, final String reason) {
        try {
            JSONObject jsonObject = new JSONObject();
            String videoPath = null;
            if (TextUtils.equals(state, "stop")
                    || TextUtils.equals(state, "interrupted")) {
                videoPath = GameRecordManager.getInstance().getContext().getFileManager().toVirtualPath(this.videoPath);
            }
            jsonObject.put("state", state);
            jsonObject.put("reason", reason);
            jsonObject.put("videoPath", videoPath);

            JsBridge jsBridge = GameRecordManager.getInstance().getContext().getJsBridge();
            if (jsBridge == null){
                // With no JS bridge the recorder is forced back to idle and no listener or monitor
                // is told.
                recordState = 0;
                return;
            }
            jsBridge.sendMsgToJsCore("onGameRecordStateChange", jsonObject.toString());

            String[] stateType = {"start",
                    "stop",
                    "interrupted",
                    "error",
                    "pause",
                    "resume"};
            // The event code is the state's position in this list, e.g. "pause" gives 4; a state
            // not listed gives -1.
            MiniAppMonitor.report(GameRecordManager.getInstance().getContext().getAppInfo(), "mg_game_record", Arrays.asList(stateType).indexOf(state), jsonObject);
            if (stateListener != null) {
                switch (state) {
                    case "start":
                        stateListener.onStart(state);
                        break;
                    case "stop":
                        stateListener.onStop(state, videoPath);
                        break;
                    case "error":
                        stateListener.onError(state, reason);
                        break;
                    case "pause":
                        stateListener.onPause(state);
                        break;
                    case "resume":
                        stateListener.onResume(state);
                        break;
                    case "interrupted":
                        stateListener.onInterrupted(state, videoPath);
                        break;
                    default:
                        break;
                }
                // Error events are additionally reported with their reason as errMsg.
                if (TextUtils.equals(state, "error")){
                    JSONObject extra = new JSONObject();
                    extra.put("errMsg", reason);
                    MiniAppMonitor.report(GameRecordManager.getInstance().getContext().getAppInfo(), "mg_game_record_error", null, null, extra);
                }
            }
        } catch (JSONException e) {
            AppBrandLogger.e(TAG, e);
        }
    }

    /**
     * Used where encoders may be half-built or already failed; any exception from release is
     * logged and swallowed so the caller's error reporting still runs.
     */
    private void releaseEncoderOnInitFail(){
        try {
            releaseEncoders();
        }catch (Exception e){
            AppBrandLogger.e(TAG, "releaseEncoderWhenInitFail", e);
        }
    }

    /**
     * Releases video, then audio, then the muxer; each field is nulled once released, so a
     * repeated call skips it.
     */
    private void releaseEncoders() {
        AppBrandLogger.d(TAG, "releasing encoder objects");
        releaseVideoEncoder();
        releaseAudioEncoder();

        // MediaMuxer.stop throws if the muxer never started, so stop is skipped in that case while
        // release always runs.
        if (muxer != null) {
            if (this.muxerStarted) {// 状态判断，避免一开始的启动就stop
                AppBrandLogger.d(TAG, "really stop Muxer");
                muxer.stop();
            }
            muxer.release();
            muxer = null;
        }
    }

    private void releaseVideoEncoder() {
        if (videoEncoder != null) {
            videoEncoder.stop();
            videoEncoder.release();
            videoEncoder = null;
        }

        // The native record handle is stopped only if startCapture opened one.
        if (videoRecordPtr != 0){
            Helium.stopRecord(heliumApp.ptr, videoRecordPtr);
            videoRecordPtr = 0;
        }

        if (inputSurface != null && inputSurface.isValid()) {
            inputSurface.release();
        }
        videoWritten = false;
    }

    private void releaseAudioEncoder() {
        if (audioEncoder != null) {
            audioEncoder.stop();
            audioEncoder.release();
            audioEncoder = null;
        }

        // Must run before audioSampler is cleared, because getRecordDuration reads the sampler to
        // fill lastDurationMs.
        lastDurationMs = getRecordDuration();
        audioSampler = null;

        if (audioCapturePtr != 0){
            Helium.stopAudioCapture(audioCapturePtr);
            audioCapturePtr = 0L;
        }

        audioWritten = false;
    }

    /**
     * The three callback helpers ignore a null callback, so callers may pass null to report
     * nothing.
     */
    private void callbackStart(RecordCallback callback, StartCallback.CallbackType type, String suffix) {
        if (callback != null) {
            callback.onStart(type, suffix);
        }
    }

    private void callbackStop(RecordCallback callback, StopCallback.CallbackType type, String suffix) {
        if (callback != null) {
            callback.onStop(type, suffix);
        }
    }

    private void callbackError(RecordCallback callback, Throwable e) {
        if (callback != null) {
            callback.onError(e);
        }
    }
}
