/*
 * Callback contract for processed frames, whose onVideoFrameUpdate is called from native code,
 * plus a notice when the camera switches.
 */
package com.ss.video.rtc.oner.video.effect;

import com.bytertc.base.CalledByNative;
import com.ss.video.rtc.render.RtcTextureVideoFrame;

public interface VideoProcessHandler {
    /**
     * @param texture {@link RtcTextureVideoFrame}
     */
    @CalledByNative
    void onVideoFrameUpdate(RtcTextureVideoFrame texture);

    void onCameraSwitch();
}
