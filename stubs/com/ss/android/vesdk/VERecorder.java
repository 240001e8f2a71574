// Stand-in for the recorder SDK's recorder (com.ss.android.vesdk.VERecorder), a device and renderer: no camera frame
// is read, no effect is rendered and nothing is encoded. It keeps its settings, surface, effect and listeners and
// answers as the recorder does: init gives 0, the preview starts on the main thread with result 0 and then tells
// the state listener info 1000. A recording is only timed: start and stop answer 0 and the stopped segments'
// lengths are kept. Members under the obfuscated names the AR scan calls; start and stop of a recording under the
// names the video homework's record control calls.
package com.ss.android.vesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.bef.effectsdk.message.MessageCenter;

public class VERecorder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private VEListener.aa stateListener;
    private MessageCenter.Listener messageListener;
    private o capture;
    private Surface surface;
    private boolean previewing;
    private boolean paused;
    private boolean released;
    private long recordStart = -1;
    private final java.util.List<Long> segments = new java.util.ArrayList<>();

    public VERecorder(String workDir, Context context) {
    }

    /** the recorder's effect message switch */
    public void a(boolean on) {
    }

    /** sets the recorder up; 0 when it can record */
    public int a(o capture, VEVideoEncodeSettings video, VEAudioEncodeSettings audio, VEPreviewSettings preview) {
        if (released || video == null || preview == null) {
            return -1;
        }
        this.capture = capture;
        return 0;
    }

    public void a(VEListener.aa listener) {
        stateListener = listener;
    }

    public void a(MessageCenter.Listener listener) {
        messageListener = listener;
    }

    /** binds the camera capture the preview reads */
    public void a(o capture) {
        this.capture = capture;
    }

    /** starts the preview on the surface, answering on the main thread */
    public void a(Surface surface, VEListener.AsyncResult callback) {
        this.surface = surface;
        main.post(() -> {
            int result = released ? -1 : 0;
            previewing = result == 0;
            if (callback != null) {
                callback.onDone(result);
            }
            if (previewing && stateListener != null) {
                stateListener.onInfo(1000, 0, null);
            }
        });
    }

    /** the preview moves to another surface */
    public void a(Surface surface) {
        this.surface = surface;
    }

    /** stops the preview, answering on the main thread */
    public void d(VEListener.AsyncResult callback) {
        previewing = false;
        main.post(() -> {
            if (callback != null) {
                callback.onDone(0);
            }
        });
    }

    /** switches to the effect unzipped at path */
    public int a(String path, int effectId, int requestId, String extra) {
        if (released) {
            return -1;
        }
        return 0;
    }

    /** a tap on the preview, as fractions of its width and height */
    public void a(float x, float y) {
    }

    /** resumes the effect's sound */
    public void l() {
        paused = false;
    }

    /** pauses the effect's sound */
    public void m() {
        paused = true;
    }

    /** pauses or resumes rendering */
    public void g(boolean pause) {
        paused = pause;
    }

    /** starts a recording segment; 0 when it started */
    public int startRecord(float speed) {
        if (released || recordStart >= 0) {
            return -1;
        }
        recordStart = android.os.SystemClock.uptimeMillis();
        return 0;
    }

    /** stops the recording segment; 0 when one was running */
    public int stopRecord() {
        if (recordStart < 0) {
            return -1;
        }
        segments.add(android.os.SystemClock.uptimeMillis() - recordStart);
        recordStart = -1;
        return 0;
    }

    public boolean isRecording() {
        return recordStart >= 0;
    }

    /** the stopped segments' lengths in milliseconds */
    public java.util.List<Long> getSegments() {
        return segments;
    }

    /** releases the recorder */
    public void n() {
        released = true;
        previewing = false;
        stateListener = null;
        messageListener = null;
    }
}
