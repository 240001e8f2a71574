package com.ss.video.rtc.engine;

/* Stand-in for the vendor RTC engine (a device engine that cannot run here): only the members the oner wrappers use. */
/**
 * The vendor engine's entry. There is no sound device here: its audio device manager's playback
 * test plays nothing and its recording test hears nothing, so no volume is ever told.
 */
public class RtcEngine {
    public static IRtcAudioDeviceManager createAudioDeviceManager(IRtcAudioDeviceManager.IRtcAudioDeviceEventHandler handler) {
        return new IRtcAudioDeviceManager() {
            @Override
            public void setEnableSpeakerphone(boolean enable) {
            }

            @Override
            public void startPlaybackDeviceTest(String testAudioFilePath) {
            }

            @Override
            public void stopPlaybackDeviceTest() {
            }

            @Override
            public void startAudioRecordingDeviceTest(int indicationInterval) {
            }

            @Override
            public void stopAudioRecordingDeviceTest() {
            }
        };
    }
}
