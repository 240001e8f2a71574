/*
 * Groups the small contracts for audio devices: start/stop control, a level reading, error
 * reports, and two combinations built on Startable. Both annotations are kept only in source and
 * declare no members.
 */
package com.ss.video.rtc.engine.utils.audioRouting.audioDeviceManager.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IAudioDeviceManager {

    @Retention(RetentionPolicy.SOURCE)
    @interface OnlineState {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ActiveState {
    }

    interface Startable {
        void start();

        void stop();
    }

    interface LevelProvider {
        int getLevel();
    }

    interface ErrorListener {
        void onError(int errorCode, String errorMsg);
    }

    interface DeviceCallback extends Startable, ErrorListener {
    }

    interface ControllableDevice extends Startable {

    }
}
