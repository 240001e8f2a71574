/*
 * Builds PlaybackSyncStateHub objects for dagger. getReplayStateMachine constructs the hub from
 * the playback listener registry and dispatcher through newInstance. It then injects the
 * LatestStateRepo and room name with PauseStateMachineInjector; because that injector accepts a
 * UserStateManager, the hub is a UserStateManager subtype and those values land in its messageRepo
 * and roomId fields. create wraps four providers, and every method lets the Robust PatchProxy
 * answer first.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.repo.LatestStateRepo;
import com.edu.classroom.playback.PlaybackListenerRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReplayStateMachineFactory implements Factory {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Registry handed to the hub constructor alongside the dispatcher.
   */
  private final Provider<PlaybackListenerRegistry> playbackSource;
  private final Provider<MessageDispatcher> messageSource;
  private final Provider<LatestStateRepo> repository;
  /**
   * Source of the room name written into roomId after construction.
   */
  private final Provider<String> name;

  public ReplayStateMachineFactory(Provider<PlaybackListenerRegistry> playbackSource,
      Provider<MessageDispatcher> messageSource, Provider<LatestStateRepo> repository,
      Provider<String> name) {
    this.playbackSource = playbackSource;
    this.messageSource = messageSource;
    this.repository = repository;
    this.name = name;
  }

  public PlaybackSyncStateHub getReplayStateMachine() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34642);
    if (proxyResult.isSupported) {
      return (PlaybackSyncStateHub) proxyResult.result;
    }
    // Each call resolves both providers and constructs a new hub.
    PlaybackSyncStateHub playbackSyncStateHub = newInstance(playbackSource.get(), messageSource.get());
    // Repository goes in before the name; neither is available to the constructor.
    PauseStateMachineInjector.injectRepository(playbackSyncStateHub, repository.get());
    PauseStateMachineInjector.injectName(playbackSyncStateHub, name.get());
    return playbackSyncStateHub;
  }

  public static ReplayStateMachineFactory create(
      Provider<PlaybackListenerRegistry> playbackSource,
      Provider<MessageDispatcher> messageSource, Provider<LatestStateRepo> repository,
      Provider<String> name) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{playbackSource, messageSource, repository, name}, (Object) null, changeQuickRedirect, true, 34643);
    return proxyResult.isSupported ? (ReplayStateMachineFactory) proxyResult.result : new ReplayStateMachineFactory(playbackSource, messageSource, repository, name);
  }

  public static PlaybackSyncStateHub newInstance(PlaybackListenerRegistry playbackSource,
      MessageDispatcher messageSource) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{playbackSource, messageSource}, (Object) null, changeQuickRedirect, true, 34644);
    // No decoder map is passed, unlike the playback factory; the hub gets only the registry and
    // dispatcher.
    return proxyResult.isSupported ? (PlaybackSyncStateHub) proxyResult.result : new PlaybackSyncStateHub(playbackSource, messageSource);
  }

  @Override
  public Object get() {
    return this.getReplayStateMachine();
  }
}
