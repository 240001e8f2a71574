/*
 * Builds RtcStreamManager objects for injection. create() keeps the provider of RtcEngineApi, and
 * each get() asks it for its current engine and passes that to newInstance, which calls the
 * RtcStreamManager constructor. Nothing is cached between calls.
 */
package com.edu.aperture;

import com.edu.classroom.rtc.api.RtcEngineApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() returns a new RtcStreamManager over the RtcEngineApi the provider returns then.
 */
public final class RtcStreamFactory implements Factory<RtcStreamManager> {
  private final Provider<RtcEngineApi> rtcManagerProvider;

  public RtcStreamFactory(Provider<RtcEngineApi> rtcManagerProvider) {
    this.rtcManagerProvider = rtcManagerProvider;
  }

  @Override
  public RtcStreamManager get() {
    return newInstance(rtcManagerProvider.get());
  }

  public static RtcStreamFactory create(Provider<RtcEngineApi> rtcManagerProvider) {
    return new RtcStreamFactory(rtcManagerProvider);
  }

  public static RtcStreamManager newInstance(RtcEngineApi rtcManager) {
    return new RtcStreamManager(rtcManager);
  }
}
