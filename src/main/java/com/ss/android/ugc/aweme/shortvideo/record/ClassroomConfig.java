/*
 * Turns the audio recorder's listener events into AudioRecordCallback calls and, on release, into
 * a call on the record component. The firstDataTime marker, shared by every listener this class
 * creates, lets onRecordStart fire once per arming: the first PCM chunk or false status while the
 * marker is -1 fires it, and each progress frame sets it back to -1.
 */
package com.ss.android.ugc.aweme.shortvideo.record;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class ClassroomConfig {
    /**
     * Held weakly so this config does not keep the activity alive; release skips the component
     * once the activity is collected.
     */
    private WeakReference<Activity> activityRef;
    private final AudioRecordCallback callback;
    private final com.ss.android.ugc.aweme.shortvideo.ui.component.record.AudioRecordComponent component;
    // -1 until audio has started or failed to start for the current recording
    private volatile long firstDataTime = -1;

    public interface AudioRecordCallback {
        void onRecordFrame(int i, int i2, double d);

        void onRecordRelease();

        void onRecordStart();

        void onRecordStop();
    }

    public ClassroomConfig(Activity activity, com.ss.android.ugc.aweme.shortvideo.ui.component.record.AudioRecordComponent component, @NonNull AudioRecordCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.component = component;
        this.callback = callback;
    }

    /**
     * Each call returns a new listener, but all of them share this instance's callback and
     * firstDataTime.
     */
    public org.audio.record.AudioRecordListener createListener() {
        return new RecordListener();
    }

    private class RecordListener implements org.audio.record.AudioRecordListener {
        @Override
        public void onRecordStatus(boolean recordStatus) {
            Log.d("AudioRecordModule", "recordStatus " + recordStatus);
            if (!recordStatus) {
                // A failed start still reports onRecordStart once, and stamping the time stops a
                // later PCM chunk from reporting it again.
                if (ClassroomConfig.this.firstDataTime == -1) {
                    Log.e("AudioRecordModule", "start record yet but failed to record audio");
                    ClassroomConfig.this.firstDataTime = System.currentTimeMillis();
                    ClassroomConfig.this.callback.onRecordStart();
                }
            }
        }

        @Override
        public void onRecordReleased() {
            ClassroomConfig.this.callback.onRecordRelease();
            dispatchToComponent();
        }

        @Override
        public int onRecordProgress(int cur, int max, double maxBackgroundFrequency) {
            // Re-arms the marker, so the next PCM chunk or false status fires onRecordStart again.
            ClassroomConfig.this.firstDataTime = -1L;
            ClassroomConfig.this.callback.onRecordFrame(cur, max, maxBackgroundFrequency);
            return 0;
        }

        @Override
        public int onPcmData(byte[] data, int length) {
            Log.d("AudioRecordModule", "addPCMData");
            if (ClassroomConfig.this.firstDataTime == -1) {
                Log.e("AudioRecordModule", "receive PCM data first time");
                ClassroomConfig.this.firstDataTime = System.currentTimeMillis();
                ClassroomConfig.this.callback.onRecordStart();
            }
            return 0;
        }

        @Override
        public int onRecordEnd(boolean canceled) {
            // The canceled flag is ignored; stop is reported the same way for both outcomes.
            ClassroomConfig.this.callback.onRecordStop();
            return 0;
        }

        private void dispatchToComponent() {
            // Null when the activity has been garbage collected, in which case the component is
            // not told.
            Activity activity = (Activity) ClassroomConfig.this.activityRef.get();
            if (activity != null) {
                ClassroomConfig.this.component.onRecordReleased(activity);
            }
        }
    }
}
