/*
 * Builds StageViewModel instances for Dagger from thirteen providers. get calls provideViewModel,
 * which pulls a value from twelve providers and constructs the view model through the static
 * createViewModel. It then sets the view model's userInfoManager field through
 * StageViewModelMembersInjector, using the thirteenth provider. The static create builds the
 * factory itself from the same providers. provideViewModel, create and createViewModel each first
 * let PatchProxy.proxy return a supported result, in which case the rest of the method is skipped.
 */
package com.edu.classroom.student.stage;

import com.edu.classroom.ClassroomMessenger;
import com.edu.classroom.RemoteVideoStateProvider;
import com.edu.classroom.RotateStageManager;
import com.edu.classroom.base.ui.emoji.EmojiRepositoryProvider;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.core.Scene;
import com.edu.classroom.im.api.ChatService;
import com.edu.classroom.private_chat.PrivateChatManager;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.rtc.api.RtcEngineApi;
import com.edu.classroom.texture_manager.VideoTextureManager;
import com.edu.classroom.user.api.UserController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StageViewModelFactory implements Factory {
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Supplies the String passed as StageViewModel's first constructor argument, which
   * createViewModel names roomId.
   */
  private final Provider<String> stringProvider;

  private final Provider<RotateStageManager> rotateStageManagerProvider;

  private final Provider<PlaybackWrapperRegistry> playbackContextProvider;

  private final Provider<RemoteVideoStateProvider> videoStateProvider;

  private final Provider<ClassroomMessenger> messengerProvider;

  private final Provider<RtcEngineApi> rtcProvider;

  private final Provider<RoomStore> roomInfoProvider;

  private final Provider<ChatService> imProvider;

  private final Provider<EmojiRepositoryProvider> uiProvider;

  private final Provider<PrivateChatManager> privateChatProvider;

  private final Provider<Scene> sceneProvider;

  private final Provider<VideoTextureManager> textureProvider;

  /**
   * Not used for construction; its value goes into the view model's userInfoManager field after
   * the constructor returns.
   */
  private final Provider<UserController> userInfoProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until provideViewModel
   * runs, and null providers are not rejected here.
   */
  public StageViewModelFactory(Provider<String> stringProvider,
      Provider<RotateStageManager> rotateStageManagerProvider, Provider<PlaybackWrapperRegistry> playbackContextProvider,
      Provider<RemoteVideoStateProvider> videoStateProvider, Provider<ClassroomMessenger> messengerProvider,
      Provider<RtcEngineApi> rtcProvider, Provider<RoomStore> roomInfoProvider,
      Provider<ChatService> imProvider, Provider<EmojiRepositoryProvider> uiProvider,
      Provider<PrivateChatManager> privateChatProvider, Provider<Scene> sceneProvider,
      Provider<VideoTextureManager> textureProvider, Provider<UserController> userInfoProvider) {
    this.stringProvider = stringProvider;
    this.rotateStageManagerProvider = rotateStageManagerProvider;
    this.playbackContextProvider = playbackContextProvider;
    this.videoStateProvider = videoStateProvider;
    this.messengerProvider = messengerProvider;
    this.rtcProvider = rtcProvider;
    this.roomInfoProvider = roomInfoProvider;
    this.imProvider = imProvider;
    this.uiProvider = uiProvider;
    this.privateChatProvider = privateChatProvider;
    this.sceneProvider = sceneProvider;
    this.textureProvider = textureProvider;
    this.userInfoProvider = userInfoProvider;
  }

  @Override
  public Object get() {
    return provideViewModel();
  }

  public StageViewModel provideViewModel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 39997);
    if (result.isSupported) {
      return (StageViewModel) result.result;
    }
    // The providers are read left to right in createViewModel's parameter order, and each get()
    // runs on every call. Whether a fresh or a shared dependency comes back therefore depends on
    // how each provider is bound.
    StageViewModel instance = createViewModel(stringProvider.get(), rotateStageManagerProvider.get(), playbackContextProvider.get(), videoStateProvider.get(), messengerProvider.get(), rtcProvider.get(), roomInfoProvider.get(), imProvider.get(), uiProvider.get(), privateChatProvider.get(), sceneProvider.get(), textureProvider.get());
    // Field injection comes after construction, so userInfoManager is not set by this factory
    // until the StageViewModel constructor has already returned.
    StageViewModelMembersInjector.injectUserInfoManager(instance, userInfoProvider.get());
    return instance;
  }

  /**
   * Static entry point for building the factory; apart from the proxy check, it forwards all
   * thirteen providers to the constructor in the same order.
   */
  public static StageViewModelFactory create(Provider<String> stringProvider,
      Provider<RotateStageManager> rotateStageManagerProvider, Provider<PlaybackWrapperRegistry> playbackContextProvider,
      Provider<RemoteVideoStateProvider> videoStateProvider, Provider<ClassroomMessenger> messengerProvider,
      Provider<RtcEngineApi> rtcProvider, Provider<RoomStore> roomInfoProvider,
      Provider<ChatService> imProvider, Provider<EmojiRepositoryProvider> uiProvider,
      Provider<PrivateChatManager> privateChatProvider, Provider<Scene> sceneProvider,
      Provider<VideoTextureManager> textureProvider, Provider<UserController> userInfoProvider) {
    // The argument array lists the providers in parameter order, so a supported redirect receives
    // them exactly as passed.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{stringProvider, rotateStageManagerProvider, playbackContextProvider, videoStateProvider, messengerProvider, rtcProvider, roomInfoProvider, imProvider, uiProvider, privateChatProvider, sceneProvider, textureProvider, userInfoProvider}, null, patchRedirect, true, 39998);
    if (result.isSupported) {
      return (StageViewModelFactory) result.result;
    }
    return new StageViewModelFactory(stringProvider, rotateStageManagerProvider, playbackContextProvider, videoStateProvider, messengerProvider, rtcProvider, roomInfoProvider, imProvider, uiProvider, privateChatProvider, sceneProvider, textureProvider, userInfoProvider);
  }

  /**
   * Constructs a StageViewModel from already resolved dependencies without touching
   * userInfoManager. Callers that use it directly must inject that field themselves, as
   * provideViewModel does.
   */
  public static StageViewModel createViewModel(String roomId, RotateStageManager rotateStateHelper,
      PlaybackWrapperRegistry playbackContext, RemoteVideoStateProvider videoViewProvider,
      ClassroomMessenger classroomMessenger, RtcEngineApi rtcEngineApi, RoomStore roomInfoManager,
      ChatService chatService, EmojiRepositoryProvider emojiRepositoryProvider,
      PrivateChatManager privateChatManager, Scene scene, VideoTextureManager textureManager) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId, rotateStateHelper, playbackContext, videoViewProvider, classroomMessenger, rtcEngineApi, roomInfoManager, chatService, emojiRepositoryProvider, privateChatManager, scene, textureManager}, null, patchRedirect, true, 39999);
    if (result.isSupported) {
      return (StageViewModel) result.result;
    }
    return new StageViewModel(roomId, rotateStateHelper, playbackContext, videoViewProvider, classroomMessenger, rtcEngineApi, roomInfoManager, chatService, emojiRepositoryProvider, privateChatManager, scene, textureManager);
  }
}
