/*
 * Assembles a StageRotateHandler in two steps: four dependencies go through its constructor, then
 * RtcInjector sets the RTC engine on its rtcManager field. Each get call resolves all five
 * Providers anew and returns a new handler, so the handler is complete only once both steps have
 * run.
 */
package com.edu.aperture;

import com.edu.classroom.MessageSender;
import com.edu.classroom.RemoteVideoStateProvider;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.rtc.api.RtcEngineApi;
import com.edu.classroom.user.api.UserController;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClassroomFactory implements Factory<StageRotateHandler> {
  private final Provider<FsmEventHub> fsmEventHubProvider;

  private final Provider<RemoteVideoStateProvider> remoteVideoStateProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<MessageSender> messageSenderProvider;

  private final Provider<RtcEngineApi> rtcEngineApiProvider;

  public ClassroomFactory(
      Provider<FsmEventHub> fsmEventHubProvider,
      Provider<RemoteVideoStateProvider> remoteVideoStateProvider,
      Provider<UserController> userControllerProvider,
      Provider<MessageSender> messageSenderProvider,
      Provider<RtcEngineApi> rtcEngineApiProvider) {
    this.fsmEventHubProvider = fsmEventHubProvider;
    this.remoteVideoStateProvider = remoteVideoStateProvider;
    this.userControllerProvider = userControllerProvider;
    this.messageSenderProvider = messageSenderProvider;
    this.rtcEngineApiProvider = rtcEngineApiProvider;
  }

  @Override
  public StageRotateHandler get() {
    // The order matters because the handler must exist before its field can be set, so a caller
    // that uses newInstance alone receives a handler whose rtcManager is still unset.
    StageRotateHandler instance =
        newInstance(
            fsmEventHubProvider.get(),
            remoteVideoStateProvider.get(),
            userControllerProvider.get(),
            messageSenderProvider.get());
    // rtcEngineApiProvider is resolved here, after the other four, so any failure in it surfaces
    // only after the handler has been constructed.
    RtcInjector.injectRtc(instance, rtcEngineApiProvider.get());
    return instance;
  }

  public static ClassroomFactory create(
      Provider<FsmEventHub> fsmEventHubProvider,
      Provider<RemoteVideoStateProvider> remoteVideoStateProvider,
      Provider<UserController> userControllerProvider,
      Provider<MessageSender> messageSenderProvider,
      Provider<RtcEngineApi> rtcEngineApiProvider) {
    return new ClassroomFactory(
        fsmEventHubProvider,
        remoteVideoStateProvider,
        userControllerProvider,
        messageSenderProvider,
        rtcEngineApiProvider);
  }

  /**
   * Covers construction only and takes no RTC engine, so a caller using it must call
   * RtcInjector.injectRtc itself.
   */
  public static StageRotateHandler newInstance(
      FsmEventHub fsmEventHub,
      RemoteVideoStateProvider remoteVideoStateProvider,
      UserController userController,
      MessageSender messageSender) {
    return new StageRotateHandler(
        fsmEventHub, remoteVideoStateProvider, userController, messageSender);
  }
}
