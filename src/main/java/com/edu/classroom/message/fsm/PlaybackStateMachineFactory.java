/*
 * Builds SyncPlaybackFsmHub objects for dagger from five providers. getPlaybackStateMachine
 * resolves the playback listener registry, dispatcher and decoder map, and constructs the hub
 * through newInstance. It then injects the LatestStateRepo and room name with
 * EventStateMachineInjector; since that injector takes an FsmManager, the hub is an FsmManager
 * subtype and receives those values in its messageRepo and roomId fields. create wraps the
 * providers, and each method lets the Robust PatchProxy answer first.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.repo.LatestStateRepo;
import com.edu.classroom.playback.PlaybackListenerRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class PlaybackStateMachineFactory implements Factory {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Supplies the PlaybackListenerRegistry that becomes the hub's first constructor argument.
   */
  private final Provider<PlaybackListenerRegistry> playbackSource;
  private final Provider<MessageDispatcher> messageSource;
  /**
   * Same String-keyed FieldDecoder map type that EventStateMachineFactory uses, read anew per
   * build.
   */
  private final Provider<Map<String, FieldDecoder<?, ?>>> handlers;
  private final Provider<LatestStateRepo> repository;
  private final Provider<String> name;

  public PlaybackStateMachineFactory(Provider<PlaybackListenerRegistry> playbackSource,
      Provider<MessageDispatcher> messageSource,
      Provider<Map<String, FieldDecoder<?, ?>>> handlers, Provider<LatestStateRepo> repository,
      Provider<String> name) {
    this.playbackSource = playbackSource;
    this.messageSource = messageSource;
    this.handlers = handlers;
    this.repository = repository;
    this.name = name;
  }

  public SyncPlaybackFsmHub getPlaybackStateMachine() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34627);
    if (proxyResult.isSupported) {
      return (SyncPlaybackFsmHub) proxyResult.result;
    }
    // All three providers are read on each call, so every get() yields a separate hub.
    SyncPlaybackFsmHub syncPlaybackFsmHub = newInstance(playbackSource.get(), messageSource.get(), handlers.get());
    // Repository is injected before the name, as in the event factory; both happen after
    // construction.
    EventStateMachineInjector.injectRepository(syncPlaybackFsmHub, repository.get());
    EventStateMachineInjector.injectName(syncPlaybackFsmHub, name.get());
    return syncPlaybackFsmHub;
  }

  public static PlaybackStateMachineFactory create(
      Provider<PlaybackListenerRegistry> playbackSource,
      Provider<MessageDispatcher> messageSource,
      Provider<Map<String, FieldDecoder<?, ?>>> handlers, Provider<LatestStateRepo> repository,
      Provider<String> name) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{playbackSource, messageSource, handlers, repository, name}, (Object) null, changeQuickRedirect, true, 34628);
    return proxyResult.isSupported ? (PlaybackStateMachineFactory) proxyResult.result : new PlaybackStateMachineFactory(playbackSource, messageSource, handlers, repository, name);
  }

  public static SyncPlaybackFsmHub newInstance(PlaybackListenerRegistry playbackSource,
      MessageDispatcher messageSource, Map<String, FieldDecoder<?, ?>> handlers) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{playbackSource, messageSource, handlers}, (Object) null, changeQuickRedirect, true, 34629);
    // The typed decoder map goes straight to the constructor here, with no raw cast.
    return proxyResult.isSupported ? (SyncPlaybackFsmHub) proxyResult.result : new SyncPlaybackFsmHub(playbackSource, messageSource, handlers);
  }

  @Override
  public Object get() {
    return this.getPlaybackStateMachine();
  }
}
