/*
 * Tests microphone access by actually recording. Construction sets up an AudioRecord from the
 * static settings, and check starts it, reads one block, then stops and releases it. Since the
 * recorder is gone after check, callers build a new probe for each test.
 */
package com.edu.classroom.permission.check;

import android.media.AudioRecord;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AudioPermissionProbe implements HardwareProbe {
    public static ChangeQuickRedirect redirect;
    public static int audioSource = 1;
    public static int sampleRate = 44100;
    public static int channelConfig = 12;
    public static int audioFormat = 2;
    public static int bufferSize = 0;
    private AudioRecord recorder;

    AudioPermissionProbe() {
        // bufferSize is static, so each new probe overwrites the value shared by all instances.
        bufferSize = AudioRecord.getMinBufferSize(AudioPermissionProbe.sampleRate, AudioPermissionProbe.channelConfig, AudioPermissionProbe.audioFormat);
        recorder = new AudioRecord(AudioPermissionProbe.audioSource, AudioPermissionProbe.sampleRate, AudioPermissionProbe.channelConfig, AudioPermissionProbe.audioFormat, AudioPermissionProbe.bufferSize);
    }

    @Override
    public boolean check() throws Throwable {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 34987);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            byte[] buffer = new byte[1024];
            // Only a positive byte count counts as access; zero or a negative result returns
            // false.
            if (recorder.read(buffer, 0, 1024) > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            // The recorder is stopped and released whichever return is taken, including the early
            // false and the catch path.
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }
}
