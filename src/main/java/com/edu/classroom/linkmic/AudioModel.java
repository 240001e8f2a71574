/*
 * Ties audio focus to a lifecycle: focus is requested on resume and abandoned on pause. When focus
 * is lost for good, it is abandoned at once. A transient loss or a regain is only logged, and the
 * next resume asks for it again.
 */
package com.edu.classroom.linkmic;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.media.AudioManager;

import com.bytedance.common.utility.Logger;

public class AudioModel implements LifecycleObserver {
    private static final String TAG = "AudioModel";

    private AudioManager audioManager;

    public AudioModel(Context context){
        this.audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                Logger.d(TAG, "onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");

            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                Logger.d(TAG, "onAudioFocusChange AUDIOFOCUAUDIOFOCUS_GAIN");
            }
            else if(focusChange == AudioManager.AUDIOFOCUS_LOSS){
                Logger.d(TAG, "onAudioFocusChange AUDIOFOCUS_LOSS");
                // Drops the registration on permanent loss; focus is asked for again on the next
                // ON_RESUME.
                audioManager.abandonAudioFocus(focusChangeListener);
            }
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        requestFocus();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean requestFocus() {
        // Uses the older stream-based request for STREAM_MUSIC with full AUDIOFOCUS_GAIN; the
        // granted flag is computed but onResume() ignores it.
        int requestResult = audioManager.requestAudioFocus(focusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        boolean ret = requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

        return ret;
    }
}
