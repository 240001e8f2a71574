/*
 * Creates an RtcVideoRepository from an RTC engine and a user controller, each read from its
 * Provider on every get call, so every call yields a new repository.
 */
package com.edu.aperture;

import com.edu.classroom.rtc.api.RtcEngineApi;
import com.edu.classroom.user.api.UserController;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RtcUserFactory implements Factory<RtcVideoRepository> {
  private final Provider<RtcEngineApi> rtcProvider;

  private final Provider<UserController> userProvider;

  public RtcUserFactory(Provider<RtcEngineApi> rtcProvider, Provider<UserController> userProvider) {
    this.rtcProvider = rtcProvider;
    this.userProvider = userProvider;
  }

  @Override
  public RtcVideoRepository get() {
    // The RTC engine is resolved before the user controller, matching the constructor's argument
    // order.
    return newInstance(rtcProvider.get(), userProvider.get());
  }

  public static RtcUserFactory create(
      Provider<RtcEngineApi> rtcProvider, Provider<UserController> userProvider) {
    return new RtcUserFactory(rtcProvider, userProvider);
  }

  public static RtcVideoRepository newInstance(RtcEngineApi rtc, UserController user) {
    return new RtcVideoRepository(rtc, user);
  }
}
