/*
 * Holds audio focus for music playback while a lifecycle owner is resumed. As a LifecycleObserver
 * it requests exclusive focus on ON_RESUME and gives it up on ON_PAUSE; the shared
 * focusChangeListener logs focus changes and releases focus on a permanent loss, and that one
 * listener instance is passed to every request and abandon call.
 */
package com.edu.android.utils;

import android.content.Context;
import android.media.AudioManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AudioModel implements LifecycleObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AudioModel";
    private AudioManager audioManager;
    /**
     * Package-visible listener reused by every request and abandon call, since AudioManager
     * matches an abandon request to the listener that asked for focus.
     */
    AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAudioFocusChange(int i) {
            if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 20307).isSupported) {
                return;
            }
            // Only permanent loss (-1) releases focus; transient loss (-2) and gain (1) are just
            // logged, and other codes are ignored.
            if (i == -2) {
                Logger.d(AudioModel.TAG, "onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
            } else if (i == 1) {
                Logger.d(AudioModel.TAG, "onAudioFocusChange AUDIOFOCUAUDIOFOCUS_GAIN");
            } else if (i == -1) {
                Logger.d(AudioModel.TAG, "onAudioFocusChange AUDIOFOCUS_LOSS");
                AudioModel.this.audioManager.abandonAudioFocus(AudioModel.this.focusChangeListener);
            }
        }
    };

    public AudioModel(Context context) {
        this.audioManager = (AudioManager) context.getSystemService("audio");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20304).isSupported) {
            requestAudioFocus();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20305).isSupported && this.audioManager != null) {
            this.audioManager.abandonAudioFocus(this.focusChangeListener);
        }
    }

    private boolean requestAudioFocus() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20306);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Focus is requested as a full, long-lived gain on the music stream; any outcome other
        // than AUDIOFOCUS_REQUEST_GRANTED yields false, and onResume discards that result.
        if (this.audioManager.requestAudioFocus(this.focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        }
        return false;
    }
}
