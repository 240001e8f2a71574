/*
 * Ties Android audio focus to a lifecycle owner that registers this object as an observer: it
 * requests music-stream focus on each resume and gives it up on each pause. The AudioManager is
 * fetched once in the constructor. The single focusListener field is passed to both the request
 * and the abandon calls, so the system can match them. The listener only logs transient loss and
 * gain, and on permanent loss it abandons focus itself.
 */
package com.edu.classroom.rtc.api;

import android.content.Context;
import android.media.AudioManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioModel implements LifecycleObserver {
  public static ChangeQuickRedirect quickRedirect;
  private static final String TAG = "AudioModel";

  private AudioManager audioManager;

  public AudioModel(Context context) {
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {
    // When PatchProxy.isSupport finds a replacement for this method, accessDispatch runs it and
    // the body below is skipped; the other methods in this file start with the same guard.
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 15958, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 15958, new Class[0], Void.TYPE);
      return;
    }
    // The granted or denied result is dropped here; later focus changes arrive only through
    // focusListener.
    requestAudioFocus();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 15959, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 15959, new Class[0], Void.TYPE);
      return;
    }
    if (audioManager != null) {
      audioManager.abandonAudioFocus(focusListener);
    }
  }

  private boolean requestAudioFocus() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 15960, new Class[0], Boolean.TYPE)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 15960, new Class[0], Boolean.TYPE);
    }
    // AUDIOFOCUS_GAIN asks for focus with no set end on STREAM_MUSIC, and the method returns true
    // only for AUDIOFOCUS_REQUEST_GRANTED.
    int result = audioManager.requestAudioFocus(focusListener,
        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
  }

  /**
   * Created once per instance; abandoning focus with a different listener object would not release
   * the focus taken with this one.
   */
  AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void onAudioFocusChange(int i) {
      if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, quickRedirect, false, 15961, new Class[]{Integer.TYPE}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, quickRedirect, false, 15961, new Class[]{Integer.TYPE}, Void.TYPE);
        return;
      }

      // The raw values -2, 1 and -1 are the ones the log messages name; any other value, such as a
      // ducking loss, falls through without logging.
      if (i == -2) {
        Logger.d(TAG, "onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
      } else if (i == 1) {
        Logger.d(TAG, "onAudioFocusChange AUDIOFOCUAUDIOFOCUS_GAIN");
      } else if (i == -1) {
        Logger.d(TAG, "onAudioFocusChange AUDIOFOCUS_LOSS");
        // After a permanent loss, focus is not asked for again until the next ON_RESUME calls
        // requestAudioFocus.
        audioManager.abandonAudioFocus(focusListener);
      }
    }
  };
}
