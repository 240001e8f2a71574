/*
 * Runs playback and recording device tests through the RTC engine's audio device manager and
 * forwards recording volume levels to an observer that is held only weakly. init must first be
 * called with a non-null context, because every other operation except the observer calls returns
 * early until it has been. Whichever test starts first creates the one manager that both tests
 * share. The speakerphone choice is cached so it can be applied when playback starts. destroy
 * stops both tests, drops the manager and observer and resets the module, so init is needed again
 * afterwards.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte.utils;

import android.content.Context;

import com.bytedance.bae.base.ContextUtils;
import com.ss.video.rtc.engine.IRtcAudioDeviceManager;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.oner.utils.IAudioDeviceTestModule;

import java.lang.ref.WeakReference;

public class ByteAudioDeviceTestModule implements IAudioDeviceTestModule {

    /**
     * Three-state flag: INIT means setEnableSpeakerphone was never called, so
     * startPlaybackDeviceTest leaves the device's own speaker routing untouched.
     */
    static class SpeakerphoneState {
        public static int INIT = 0; // 尚未初始化
        public static int ENABLE = 1; // 开启扬声器
        public static int DISABLE = -1; // 关闭扬声器
    }

    /**
     * Held weakly so this module never keeps the observer alive; the event handler resolves it on
     * every volume callback and drops the event once it has been collected.
     */
    private WeakReference<IAudioDeviceObserver> mAudioDeviceObserverWeakReference = null;
    private IRtcAudioDeviceManager mByteRtcAudioDeviceManager = null;
    private boolean mInit = false;
    private Context mContext = null;
    private int mEnableSpeakerphone = SpeakerphoneState.INIT;
    /**
     * These two flags make repeated start or stop calls no-ops, so the manager never sees a second
     * start without a stop in between.
     */
    private boolean mIsRecordStart = false;
    private boolean mIsPlaybackStart = false;

    @Override
    public void registerObserver(IAudioDeviceObserver observer) {
        // A null observer is ignored, so the previously registered one stays in place.
        if (observer != null) {
            if (mAudioDeviceObserverWeakReference != null) {
                mAudioDeviceObserverWeakReference.clear();
                mAudioDeviceObserverWeakReference = null;
            }
            mAudioDeviceObserverWeakReference = new WeakReference<>(observer);
        }
    }

    @Override
    public void unregisterObserver() {
        if (mAudioDeviceObserverWeakReference != null) {
            mAudioDeviceObserverWeakReference.clear();
        }
        mAudioDeviceObserverWeakReference = null;
    }

    @Override
    public void init(Context context) {
        if (context != null) {
            // A second init is ignored until destroy resets mInit, even if it passes a different
            // context.
            if (!mInit) {
                mContext = context;
                mInit = true;
            }
        }
    }

    @Override
    public void setEnableSpeakerphone(boolean enableSpeaker) {
        if (!mInit) {
            return;
        }
        // Before any test has started the manager is null, so the state is applied when playback starts.
        mEnableSpeakerphone = enableSpeaker ? SpeakerphoneState.ENABLE : SpeakerphoneState.DISABLE;
        if (mByteRtcAudioDeviceManager != null) {
            mByteRtcAudioDeviceManager.setEnableSpeakerphone(enableSpeaker);
        }
    }

    @Override
    public void startPlaybackDeviceTest(String testAudioFilePath) {
        if (!mInit) {
            return;
        }

        if (!mIsPlaybackStart) {
            if (mByteRtcAudioDeviceManager == null) {
                ContextUtils.initialize(mContext);
                mByteRtcAudioDeviceManager = RtcEngine.createAudioDeviceManager(mAudioDeviceEventHandler);
            }

            // Replays the cached choice, because a setEnableSpeakerphone call made before this
            // point found no manager to pass it to.
            if (mEnableSpeakerphone != SpeakerphoneState.INIT) {
                mByteRtcAudioDeviceManager.setEnableSpeakerphone(mEnableSpeakerphone == SpeakerphoneState.ENABLE);
            }
            mByteRtcAudioDeviceManager.startPlaybackDeviceTest(testAudioFilePath);
            mIsPlaybackStart = true;
        }
    }

    @Override
    public void stopPlaybackDeviceTest() {
        if (!mInit) {
            return;
        }

        // The flag is cleared even when no manager exists, so a later start is not blocked.
        if (mIsPlaybackStart) {
            if (mByteRtcAudioDeviceManager != null) {
                mByteRtcAudioDeviceManager.stopPlaybackDeviceTest();
            }
            mIsPlaybackStart = false;
        }
    }

    @Override
    public void startAudioRecordingDeviceTest(int indicatInterval) {
        if (!mInit) {
            return;
        }
        if (!mIsRecordStart) {
            // Same lazy creation as in startPlaybackDeviceTest, so a recording test started first
            // creates the manager that playback will reuse.
            if (mByteRtcAudioDeviceManager == null) {
                ContextUtils.initialize(mContext);
                mByteRtcAudioDeviceManager = RtcEngine.createAudioDeviceManager(mAudioDeviceEventHandler);
            }
            mByteRtcAudioDeviceManager.startAudioRecordingDeviceTest(indicatInterval);
            mIsRecordStart = true;
        }
    }

    @Override
    public void stopAudioRecordingDeviceTest() {
        if (!mInit) {
                return;
        }
        if (mIsRecordStart) {
            if (mByteRtcAudioDeviceManager != null) {
                mByteRtcAudioDeviceManager.stopAudioRecordingDeviceTest();
            }
            mIsRecordStart = false;
        }
    }

    @Override
    public void destroy() {
        // The stops run while mInit is still true; after the reset below they would return early
        // and leave the tests running.
        stopAudioRecordingDeviceTest();
        stopPlaybackDeviceTest();

        // After init is called again, the next start creates a fresh manager.
        mByteRtcAudioDeviceManager = null;
        unregisterObserver();
        mInit = false;
        mContext = null;
    }

    /**
     * Built when the module is constructed, so it already exists when either start method passes
     * it to createAudioDeviceManager.
     */
    private IRtcAudioDeviceManager.IRtcAudioDeviceEventHandler mAudioDeviceEventHandler = new IRtcAudioDeviceManager.IRtcAudioDeviceEventHandler() {
        @Override
        public void onRecordingAudioVolumeIndication(int volume) {
            if (mAudioDeviceObserverWeakReference != null) {
                IAudioDeviceObserver observer = mAudioDeviceObserverWeakReference.get();
                if (observer != null) {
                    observer.onRecordingAudioVolumeIndication(volume);
                }
            }
        }
    };
}
