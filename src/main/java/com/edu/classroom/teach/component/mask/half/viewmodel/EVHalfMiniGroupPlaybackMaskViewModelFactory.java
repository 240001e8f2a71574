/*
 * Creates EVHalfMiniGroupPlaybackMaskViewModel objects for Dagger from five providers: room store,
 * class game service, sync video manager, UI releasable and message provider. create wraps the
 * providers in a factory, get takes one value from each and forwards them to newInstance, and
 * newInstance runs the view model constructor. Each of the three methods gives PatchProxy the
 * first chance to answer and uses its result when supported.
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
public final class EVHalfMiniGroupPlaybackMaskViewModelFactory implements
    Factory<EVHalfMiniGroupPlaybackMaskViewModel> {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Each provider is kept for the factory's lifetime and queried once per get, so repeated gets
   * can build view models on different instances when a provider returns a new one each time.
   */
  private final Provider<RoomStore> roomManagerProvider;

  private final Provider<ClassGameService> gameManagerProvider;

  private final Provider<SyncVideoManager> playbackManagerProvider;

  private final Provider<UiReleasable> uiDependenciesProvider;

  private final Provider<MessageProvider> messageManagerProvider;

  public EVHalfMiniGroupPlaybackMaskViewModelFactory(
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
  public EVHalfMiniGroupPlaybackMaskViewModel get() {
    // When the patch is supported, its result is returned as is and no provider is touched.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41953);
    if (result.isSupported) {
      return (EVHalfMiniGroupPlaybackMaskViewModel) result.result;
    }
    // Values are fetched in room, game, playback, UI, message order, the same order newInstance
    // and the constructor take them. An exception from one provider stops the later ones from
    // being read.
    return newInstance(roomManagerProvider.get(), gameManagerProvider.get(), playbackManagerProvider.get(), uiDependenciesProvider.get(), messageManagerProvider.get());
  }

  public static EVHalfMiniGroupPlaybackMaskViewModelFactory create(
      Provider<RoomStore> roomManagerProvider,
      Provider<ClassGameService> gameManagerProvider,
      Provider<SyncVideoManager> playbackManagerProvider,
      Provider<UiReleasable> uiDependenciesProvider,
      Provider<MessageProvider> messageManagerProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomManagerProvider, gameManagerProvider, playbackManagerProvider, uiDependenciesProvider, messageManagerProvider}, null, changeQuickRedirect, true, 41954);
    if (result.isSupported) {
      return (EVHalfMiniGroupPlaybackMaskViewModelFactory) result.result;
    }
    return new EVHalfMiniGroupPlaybackMaskViewModelFactory(roomManagerProvider, gameManagerProvider, playbackManagerProvider, uiDependenciesProvider, messageManagerProvider);
  }

  /**
   * Static, so code already holding the five values can build the view model without a factory.
   * Arguments are passed through unchecked, so nulls reach the constructor.
   */
  public static EVHalfMiniGroupPlaybackMaskViewModel newInstance(
      RoomStore roomManager, ClassGameService gameManager,
      SyncVideoManager playbackManager, UiReleasable uiDependencies,
      MessageProvider messageManager) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomManager, gameManager, playbackManager, uiDependencies, messageManager}, null, changeQuickRedirect, true, 41955);
    if (result.isSupported) {
      return (EVHalfMiniGroupPlaybackMaskViewModel) result.result;
    }
    return new EVHalfMiniGroupPlaybackMaskViewModel(roomManager, gameManager, playbackManager, uiDependencies, messageManager);
  }
}
