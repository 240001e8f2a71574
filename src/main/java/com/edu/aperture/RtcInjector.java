/*
 * Sets the RTC engine on a StageRotateHandler's rtcManager field after construction, as
 * ClassroomFactory does in get.
 */
package com.edu.aperture;

import com.edu.classroom.rtc.api.RtcEngineApi;
import dagger.internal.InjectedFieldSignature;

public final class RtcInjector {
  @InjectedFieldSignature("com.edu.aperture.StageRotateHandler.rtcManager")
  public static void injectRtc(StageRotateHandler instance, RtcEngineApi rtc) {
    instance.rtcManager = rtc;
  }
}
