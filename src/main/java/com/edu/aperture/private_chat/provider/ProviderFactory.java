/*
 * Builds a ValidatedPrivateChatProvider from seven dependencies: a room id, the user stream
 * controller, room store, user controller, private chat dispatcher, message sender and video
 * texture manager. The factory keeps only Providers, so each get call resolves all seven again and
 * constructs a new chat provider. create and newInstance are static routes into the same two
 * steps, the first wrapping Providers and the second taking ready values.
 */
package com.edu.aperture.private_chat.provider;

import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcher;
import com.edu.classroom.MessageSender;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.user.api.UserController;
import com.edu.classroom.UserStreamController;
import com.edu.classroom.texture_manager.VideoTextureManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProviderFactory implements Factory<ValidatedPrivateChatProvider> {
  /**
   * The room id arrives as a bare String Provider, so it is told apart only by how it is bound,
   * not by its type.
   */
  private final Provider<String> roomIdProvider;

  private final Provider<UserStreamController> userStreamControllerProvider;

  private final Provider<RoomStore> roomStoreProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<PrivateChatDispatcher> privateChatDispatcherProvider;

  private final Provider<MessageSender> messageSenderProvider;

  private final Provider<VideoTextureManager> videoTextureManagerProvider;

  /**
   * Each argument is kept as is; a null Provider would fail only once get calls it.
   */
  public ProviderFactory(
      Provider<String> roomIdProvider,
      Provider<UserStreamController> userStreamControllerProvider,
      Provider<RoomStore> roomStoreProvider,
      Provider<UserController> userControllerProvider,
      Provider<PrivateChatDispatcher> privateChatDispatcherProvider,
      Provider<MessageSender> messageSenderProvider,
      Provider<VideoTextureManager> videoTextureManagerProvider) {
    this.roomIdProvider = roomIdProvider;
    this.userStreamControllerProvider = userStreamControllerProvider;
    this.roomStoreProvider = roomStoreProvider;
    this.userControllerProvider = userControllerProvider;
    this.privateChatDispatcherProvider = privateChatDispatcherProvider;
    this.messageSenderProvider = messageSenderProvider;
    this.videoTextureManagerProvider = videoTextureManagerProvider;
  }

  @Override
  public ValidatedPrivateChatProvider get() {
    // Resolution follows constructor order, room id first and video texture manager last; a
    // Provider that throws ends the call before any chat provider is built.
    return newInstance(
        roomIdProvider.get(),
        userStreamControllerProvider.get(),
        roomStoreProvider.get(),
        userControllerProvider.get(),
        privateChatDispatcherProvider.get(),
        messageSenderProvider.get(),
        videoTextureManagerProvider.get());
  }

  public static ProviderFactory create(
      Provider<String> roomIdProvider,
      Provider<UserStreamController> userStreamControllerProvider,
      Provider<RoomStore> roomStoreProvider,
      Provider<UserController> userControllerProvider,
      Provider<PrivateChatDispatcher> privateChatDispatcherProvider,
      Provider<MessageSender> messageSenderProvider,
      Provider<VideoTextureManager> videoTextureManagerProvider) {
    return new ProviderFactory(
        roomIdProvider,
        userStreamControllerProvider,
        roomStoreProvider,
        userControllerProvider,
        privateChatDispatcherProvider,
        messageSenderProvider,
        videoTextureManagerProvider);
  }

  /**
   * Compared with PlayerPrivateChatProvider, this one also takes a room id and a message sender,
   * and a UserStreamController instead of a SyncVideoManager.
   */
  public static ValidatedPrivateChatProvider newInstance(
      String roomId, UserStreamController userStreamController, RoomStore roomStore, UserController userController, PrivateChatDispatcher privateChatDispatcher, MessageSender messageSender, VideoTextureManager videoTextureManager) {
    return new ValidatedPrivateChatProvider(roomId, userStreamController, roomStore, userController, privateChatDispatcher, messageSender, videoTextureManager);
  }
}
