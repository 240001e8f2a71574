package com.ss.video.rtc.engine;

/* Stand-in for the vendor RTC engine (a device engine that cannot run here): only the members the oner wrappers use. */
/** The engine's audio device test: plays a file, records and tells the recorded volume. */
public interface IRtcAudioDeviceManager {
    interface IRtcAudioDeviceEventHandler {
        void onRecordingAudioVolumeIndication(int volume);
    }

    void setEnableSpeakerphone(boolean enable);

    void startPlaybackDeviceTest(String testAudioFilePath);

    void stopPlaybackDeviceTest();

    void startAudioRecordingDeviceTest(int indicationInterval);

    void stopAudioRecordingDeviceTest();
}
