package com.ss.video.rtc.oner.utils;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import android.content.Context;

/** The SDK's test of the audio devices before a class: play a file, record and hear the volume. */
public interface IAudioDeviceTestModule {
    interface IAudioDeviceObserver {
        void onRecordingAudioVolumeIndication(int volume);
    }

    void registerObserver(IAudioDeviceObserver observer);

    void unregisterObserver();

    void init(Context context);

    void setEnableSpeakerphone(boolean enableSpeaker);

    void startPlaybackDeviceTest(String testAudioFilePath);

    void stopPlaybackDeviceTest();

    void startAudioRecordingDeviceTest(int indicationInterval);

    void stopAudioRecordingDeviceTest();

    void destroy();
}
