/*
 * Builds a PlayerPrivateChatProvider from five dependencies: the synced video manager, room store,
 * user controller, private chat dispatcher and video texture manager. Each comes from its own
 * Provider, resolved only when get runs, and every get call constructs a new chat provider. The
 * static create and newInstance methods offer the same two steps without needing an instance
 * first.
 */
package com.edu.aperture.private_chat.provider;

import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcher;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.texture_manager.VideoTextureManager;
import com.edu.classroom.user.api.UserController;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlaybackProviderFactory implements Factory<PlayerPrivateChatProvider> {
  private final Provider<SyncVideoManager> syncVideoManagerProvider;

  private final Provider<RoomStore> roomStoreProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<PrivateChatDispatcher> privateChatDispatcherProvider;

  private final Provider<VideoTextureManager> videoTextureManagerProvider;

  /**
   * Only stores the Providers; no dependency is created until get runs.
   */
  public PlaybackProviderFactory(
      Provider<SyncVideoManager> syncVideoManagerProvider,
      Provider<RoomStore> roomStoreProvider,
      Provider<UserController> userControllerProvider,
      Provider<PrivateChatDispatcher> privateChatDispatcherProvider,
      Provider<VideoTextureManager> videoTextureManagerProvider) {
    this.syncVideoManagerProvider = syncVideoManagerProvider;
    this.roomStoreProvider = roomStoreProvider;
    this.userControllerProvider = userControllerProvider;
    this.privateChatDispatcherProvider = privateChatDispatcherProvider;
    this.videoTextureManagerProvider = videoTextureManagerProvider;
  }

  @Override
  public PlayerPrivateChatProvider get() {
    // Providers are resolved left to right in constructor order, so the sync video manager is
    // requested first and the video texture manager last.
    return newInstance(
        syncVideoManagerProvider.get(),
        roomStoreProvider.get(),
        userControllerProvider.get(),
        privateChatDispatcherProvider.get(),
        videoTextureManagerProvider.get());
  }

  public static PlaybackProviderFactory create(
      Provider<SyncVideoManager> syncVideoManagerProvider,
      Provider<RoomStore> roomStoreProvider,
      Provider<UserController> userControllerProvider,
      Provider<PrivateChatDispatcher> privateChatDispatcherProvider,
      Provider<VideoTextureManager> videoTextureManagerProvider) {
    return new PlaybackProviderFactory(
        syncVideoManagerProvider,
        roomStoreProvider,
        userControllerProvider,
        privateChatDispatcherProvider,
        videoTextureManagerProvider);
  }

  /**
   * Unlike ProviderFactory, this path takes no room id and no message sender, and it uses a
   * SyncVideoManager where that one uses a UserStreamController.
   */
  public static PlayerPrivateChatProvider newInstance(
      SyncVideoManager syncVideoManager, RoomStore roomStore, UserController userController, PrivateChatDispatcher privateChatDispatcher, VideoTextureManager videoTextureManager) {
    return new PlayerPrivateChatProvider(syncVideoManager, roomStore, userController, privateChatDispatcher, videoTextureManager);
  }
}
