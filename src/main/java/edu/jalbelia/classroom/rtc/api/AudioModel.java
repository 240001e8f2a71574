/*
 * Ties audio focus to an Android lifecycle. Once registered as an observer, it requests
 * music-stream focus when the owner resumes and abandons it when the owner pauses. Both calls pass
 * the same focusListener, so the release matches the earlier request. Each method first offers
 * itself to PatchProxy and returns early when a patch handles the call.
 */
package edu.jalbelia.classroom.rtc.api;

import android.media.AudioManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AudioModel implements LifecycleObserver {
    /**
     * Patch hook read by every PatchProxy.proxy call in this class; the int passed alongside it
     * identifies the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "AudioModel";

    private AudioManager audioManager;

    AudioManager.OnAudioFocusChangeListener focusListener;


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29174).isSupported) {
            return;
        }
        requestAudioFocus();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29175).isSupported) {
            return;
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }


    private boolean requestAudioFocus() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29176);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // True only when focus is granted right away; onResume ignores the result.
        return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
