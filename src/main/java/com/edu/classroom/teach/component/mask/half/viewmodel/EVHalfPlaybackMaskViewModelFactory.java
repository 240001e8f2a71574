/*
 * Produces EVHalfPlaybackMaskViewModel objects for Dagger, taking the same five dependencies as
 * the mini-group playback factory: room store, class game service, sync video manager, UI
 * releasable and message provider. create holds the providers in a new factory, get reads each one
 * and calls newInstance, and newInstance invokes the constructor. All three methods let PatchProxy
 * answer first whenever it reports a supported result.
 */
package com.edu.classroom.teach.component.mask.half.viewmodel;

import com.edu.classroom.base.ui.di.UiReleasable;
import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.message.MessageProvider;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class EVHalfPlaybackMaskViewModelFactory implements
    Factory<EVHalfPlaybackMaskViewModel> {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The providers are final and set once in the constructor. get reads every one of them on each
   * call rather than caching a value.
   */
  private final Provider<RoomStore> roomManagerProvider;

  private final Provider<ClassGameService> gameManagerProvider;

  private final Provider<SyncVideoManager> playbackManagerProvider;

  private final Provider<UiReleasable> uiDependenciesProvider;

  private final Provider<MessageProvider> messageManagerProvider;

  public EVHalfPlaybackMaskViewModelFactory(
      Provider<RoomStore> roomManagerProvider,
      Provider<ClassGameService> gameManagerProvider,
      Provider<SyncVideoManager> playbackManagerProvider,
      Provider<UiReleasable> uiDependenciesProvider,
      Provider<MessageProvider> messageManagerProvider) {
    this.roomManagerProvider = roomManagerProvider;
    this.gameManagerProvider = gameManagerProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.uiDependenciesProvider = uiDependenciesProvider;
    this.messageManagerProvider = messageManagerProvider;
  }

  @Override
  public EVHalfPlaybackMaskViewModel get() {
    // A supported patch result is cast and returned directly, skipping the provider reads below.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41975);
    if (result.isSupported) {
      return (EVHalfPlaybackMaskViewModel) result.result;
    }
    // Read order is room, game, playback, UI, message, matching the constructor. If a provider
    // throws, later providers are not queried and no view model is built.
    return newInstance(roomManagerProvider.get(), gameManagerProvider.get(), playbackManagerProvider.get(), uiDependenciesProvider.get(), messageManagerProvider.get());
  }

  public static EVHalfPlaybackMaskViewModelFactory create(
      Provider<RoomStore> roomManagerProvider,
      Provider<ClassGameService> gameManagerProvider,
      Provider<SyncVideoManager> playbackManagerProvider,
      Provider<UiReleasable> uiDependenciesProvider,
      Provider<MessageProvider> messageManagerProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomManagerProvider, gameManagerProvider, playbackManagerProvider, uiDependenciesProvider, messageManagerProvider}, null, changeQuickRedirect, true, 41976);
    if (result.isSupported) {
      return (EVHalfPlaybackMaskViewModelFactory) result.result;
    }
    return new EVHalfPlaybackMaskViewModelFactory(roomManagerProvider, gameManagerProvider, playbackManagerProvider, uiDependenciesProvider, messageManagerProvider);
  }

  /**
   * Takes already resolved dependencies and passes them unchanged to the constructor, with no null
   * checks, unless a patch handles the call first.
   */
  public static EVHalfPlaybackMaskViewModel newInstance(
      RoomStore roomManager, ClassGameService gameManager,
      SyncVideoManager playbackManager, UiReleasable uiDependencies,
      MessageProvider messageManager) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomManager, gameManager, playbackManager, uiDependencies, messageManager}, null, changeQuickRedirect, true, 41977);
    if (result.isSupported) {
      return (EVHalfPlaybackMaskViewModel) result.result;
    }
    return new EVHalfPlaybackMaskViewModel(roomManager, gameManager, playbackManager, uiDependencies, messageManager);
  }
}
