/*
 * Builds an ApertureLinkMicManager from eight injected Providers. Six of them feed the constructor
 * through newInstance; the playback wrapper registry and message sender are then set afterwards
 * through LifecycleHelper. Each get call resolves every Provider again and returns a new manager,
 * so calls share nothing beyond what the Providers themselves share.
 */
package com.edu.aperture;

import com.edu.classroom.base.config.thread.ExecutorProvider;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.EquipController;
import com.edu.classroom.MessageSender;
import com.edu.classroom.OnEnabledChangedListener;
import com.edu.classroom.RemoteVideoStateProvider;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.rtc.api.RtcEngineApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RoomSessionFactory implements Factory<ApertureLinkMicManager> {
  private final Provider<FsmEventHub> fsmEventHubProvider;

  private final Provider<RemoteVideoStateProvider> remoteVideoStateProvider;

  private final Provider<OnEnabledChangedListener> onEnabledChangedListenerProvider;

  private final Provider<EquipController> equipControllerProvider;

  private final Provider<RtcEngineApi> rtcEngineApiProvider;

  private final Provider<ExecutorProvider> executorProvider;

  private final Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider;

  private final Provider<MessageSender> messageSenderProvider;

  /**
   * Providers are stored unresolved; none is called until get, so building the factory does not
   * create any dependency.
   */
  public RoomSessionFactory(
      Provider<FsmEventHub> fsmEventHubProvider,
      Provider<RemoteVideoStateProvider> remoteVideoStateProvider,
      Provider<OnEnabledChangedListener> onEnabledChangedListenerProvider,
      Provider<EquipController> equipControllerProvider,
      Provider<RtcEngineApi> rtcEngineApiProvider,
      Provider<ExecutorProvider> executorProvider,
      Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider,
      Provider<MessageSender> messageSenderProvider) {
    this.fsmEventHubProvider = fsmEventHubProvider;
    this.remoteVideoStateProvider = remoteVideoStateProvider;
    this.onEnabledChangedListenerProvider = onEnabledChangedListenerProvider;
    this.equipControllerProvider = equipControllerProvider;
    this.rtcEngineApiProvider = rtcEngineApiProvider;
    this.executorProvider = executorProvider;
    this.playbackWrapperRegistryProvider = playbackWrapperRegistryProvider;
    this.messageSenderProvider = messageSenderProvider;
  }

  @Override
  public ApertureLinkMicManager get() {
    // Constructor arguments are resolved in the declared order, fsm event hub first and executor
    // provider last, and this order also decides which Provider's failure is seen first.
    ApertureLinkMicManager instance =
        newInstance(
            fsmEventHubProvider.get(),
            remoteVideoStateProvider.get(),
            onEnabledChangedListenerProvider.get(),
            equipControllerProvider.get(),
            rtcEngineApiProvider.get(),
            executorProvider.get());
    // These two injections need the finished instance, so they follow construction; the registry
    // is set before the message sender.
    LifecycleHelper.injectPlaybackWrapperRegistry(instance, playbackWrapperRegistryProvider.get());
    // Only after this line does the manager hold both injected members; returning it earlier would
    // hand out an object with those two members unset.
    LifecycleHelper.injectMessageSender(instance, messageSenderProvider.get());
    return instance;
  }

  /**
   * Static entry point taking the same eight Providers in the same order as the constructor.
   */
  public static RoomSessionFactory create(
      Provider<FsmEventHub> fsmEventHubProvider,
      Provider<RemoteVideoStateProvider> remoteVideoStateProvider,
      Provider<OnEnabledChangedListener> onEnabledChangedListenerProvider,
      Provider<EquipController> equipControllerProvider,
      Provider<RtcEngineApi> rtcEngineApiProvider,
      Provider<ExecutorProvider> executorProvider,
      Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider,
      Provider<MessageSender> messageSenderProvider) {
    return new RoomSessionFactory(
        fsmEventHubProvider,
        remoteVideoStateProvider,
        onEnabledChangedListenerProvider,
        equipControllerProvider,
        rtcEngineApiProvider,
        executorProvider,
        playbackWrapperRegistryProvider,
        messageSenderProvider);
  }

  /**
   * Covers construction only; a caller using it directly gets a manager without the playback
   * wrapper registry and message sender, and must set them through LifecycleHelper itself.
   */
  public static ApertureLinkMicManager newInstance(
      FsmEventHub fsmEventHub,
      RemoteVideoStateProvider remoteVideoStateProvider,
      OnEnabledChangedListener onEnabledChangedListener,
      EquipController equipController,
      RtcEngineApi rtcEngineApi,
      ExecutorProvider executorProvider) {
    return new ApertureLinkMicManager(
        fsmEventHub,
        remoteVideoStateProvider,
        onEnabledChangedListener,
        equipController,
        rtcEngineApi,
        executorProvider);
  }
}
