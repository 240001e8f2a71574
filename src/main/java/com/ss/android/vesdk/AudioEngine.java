/*
 * Implements the audio module by handing start, stop, init and release to a single AudioCore. It
 * also relays that core's info and frame callbacks to every listener in the registry. Each
 * callback loops over whatever the registry returns at that moment, so listeners may be added or
 * removed between events.
 */
package com.ss.android.vesdk;

import com.bytedance.bpea.basics.PrivacyCert;
import com.ss.android.vesdk.audio.AudioCallback;
import com.ss.android.vesdk.audio.AudioCore;
import com.ss.android.vesdk.audio.AudioFrame;
import com.ss.android.vesdk.audio.AudioListener;
import com.ss.android.vesdk.audio.AudioModule;

public class AudioEngine implements AudioModule {

    ListenerRegistry<AudioListener> listeners = new ListenerRegistry<>();

    private AudioCore core;

    public AudioEngine() {
        core = new AudioCore();
        // The callback is installed once, in the constructor, so core events also reach listeners
        // registered after start.
        core.setCallback(new AudioCallback() {
            @Override
            public void onInfo(int type, int ext, double arg, Object others) {
                for(AudioListener listener : listeners.getListeners()) {
                    listener.onInfo(type, ext, arg, others);
                }
            }

            @Override
            public void onReceive(AudioFrame audioFrame) {
                for(AudioListener listener : listeners.getListeners()) {
                    listener.onReceive(audioFrame);
                }
            }
        });
    }


    @Override
    public int start(PrivacyCert privacyCert) {
        return core.start(privacyCert);
    }

    @Override
    public void release(PrivacyCert privacyCert) {
        core.release(privacyCert);
    }

    @Override
    public int stop(PrivacyCert privacyCert) {
        return core.stop(privacyCert);
    }

    @Override
    public int init(AudioConfig audioConfig) {
        return core.init(audioConfig);
    }

    /**
     * Passes through the registry's result for the add; removeListener does the same for removal.
     */
    public boolean addListener(AudioListener listener) {
        return listeners.add(listener);
    }

    public boolean removeListener(AudioListener listener) {
        return listeners.remove(listener);
    }
}
