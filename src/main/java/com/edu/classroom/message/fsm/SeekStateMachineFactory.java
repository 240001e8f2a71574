/*
 * Builds PlaybackDispatchFsmHub objects for dagger. getSeekStateMachine constructs the hub with
 * the playback listener registry and dispatcher through newInstance. It then sets its
 * LatestStateRepo and room name through MessageStateMachineInjector; that injector takes a
 * GroupStateManager, so the hub is a GroupStateManager subtype whose messageRepo and roomId fields
 * receive the values. create wraps four providers, and each method first lets the Robust
 * PatchProxy supply a result.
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

public final class SeekStateMachineFactory implements Factory {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Registry passed as the first constructor argument of the hub.
   */
  private final Provider<PlaybackListenerRegistry> playbackSource;
  private final Provider<MessageDispatcher> messageSource;
  private final Provider<LatestStateRepo> repository;
  /**
   * Provides the room name injected into roomId.
   */
  private final Provider<String> name;

  public SeekStateMachineFactory(Provider<PlaybackListenerRegistry> playbackSource,
      Provider<MessageDispatcher> messageSource, Provider<LatestStateRepo> repository,
      Provider<String> name) {
    this.playbackSource = playbackSource;
    this.messageSource = messageSource;
    this.repository = repository;
    this.name = name;
  }

  public PlaybackDispatchFsmHub getSeekStateMachine() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34635);
    if (proxyResult.isSupported) {
      return (PlaybackDispatchFsmHub) proxyResult.result;
    }
    // Providers are read on every call, so each get() builds its own hub.
    PlaybackDispatchFsmHub playbackDispatchFsmHub = newInstance(playbackSource.get(), messageSource.get());
    // Field injection runs after construction, repository before name, so the constructor cannot
    // see either value.
    MessageStateMachineInjector.injectRepository(playbackDispatchFsmHub, repository.get());
    MessageStateMachineInjector.injectName(playbackDispatchFsmHub, name.get());
    return playbackDispatchFsmHub;
  }

  public static SeekStateMachineFactory create(Provider<PlaybackListenerRegistry> playbackSource,
      Provider<MessageDispatcher> messageSource, Provider<LatestStateRepo> repository,
      Provider<String> name) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{playbackSource, messageSource, repository, name}, (Object) null, changeQuickRedirect, true, 34636);
    return proxyResult.isSupported ? (SeekStateMachineFactory) proxyResult.result : new SeekStateMachineFactory(playbackSource, messageSource, repository, name);
  }

  public static PlaybackDispatchFsmHub newInstance(PlaybackListenerRegistry playbackSource,
      MessageDispatcher messageSource) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{playbackSource, messageSource}, (Object) null, changeQuickRedirect, true, 34637);
    // Only the registry and dispatcher reach the constructor; no decoder map is involved.
    return proxyResult.isSupported ? (PlaybackDispatchFsmHub) proxyResult.result : new PlaybackDispatchFsmHub(playbackSource, messageSource);
  }

  @Override
  public Object get() {
    return this.getSeekStateMachine();
  }
}
