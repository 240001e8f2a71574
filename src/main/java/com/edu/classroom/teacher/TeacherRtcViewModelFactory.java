/*
 * Builds TeacherRtcViewModel instances for Dagger from six providers. get() runs
 * newTeacherRtcViewModel, which reads five providers to construct the view model through
 * provideTeacherRtcViewModel. It then reads the sixth, a UserStreamController, and stores it in
 * the view model's validStreamManager field through TeacherRtcViewModelInjector. Every method
 * first offers the call to the Robust PatchProxy and returns the patch's result when it reports
 * isSupported, skipping its own body.
 */
package com.edu.classroom.teacher;

import com.edu.classroom.RemoteVideoStateProvider;
import com.edu.classroom.StageStateController;
import com.edu.classroom.UserStreamController;
import com.edu.classroom.private_chat.PrivateChatManager;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.texture_manager.VideoTextureManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TeacherRtcViewModelFactory implements Factory<TeacherRtcViewModel> {
  /**
   * Static and shared by all instances; it is handed to every PatchProxy.proxy call in this class.
   */
  public static ChangeQuickRedirect redirect;

  /**
   * Each of these providers is read once per built view model: the first five feed the constructor
   * and the last feeds field injection.
   */
  private final Provider<RoomStore> roomStoreProvider;

  private final Provider<StageStateController> stageStateControllerProvider;

  private final Provider<RemoteVideoStateProvider> remoteVideoStateProvider;

  private final Provider<PrivateChatManager> privateChatManagerProvider;

  private final Provider<VideoTextureManager> videoTextureManagerProvider;

  private final Provider<UserStreamController> userStreamControllerProvider;

  public TeacherRtcViewModelFactory(Provider<RoomStore> roomStoreProvider,
      Provider<StageStateController> stageStateControllerProvider,
      Provider<RemoteVideoStateProvider> remoteVideoStateProvider,
      Provider<PrivateChatManager> privateChatManagerProvider,
      Provider<VideoTextureManager> videoTextureManagerProvider,
      Provider<UserStreamController> userStreamControllerProvider) {
    this.roomStoreProvider = roomStoreProvider;
    this.stageStateControllerProvider = stageStateControllerProvider;
    this.remoteVideoStateProvider = remoteVideoStateProvider;
    this.privateChatManagerProvider = privateChatManagerProvider;
    this.videoTextureManagerProvider = videoTextureManagerProvider;
    this.userStreamControllerProvider = userStreamControllerProvider;
  }

  @Override
  public TeacherRtcViewModel get() {
    // Unless a patch intercepts it, each call yields a newly constructed view model rather than a
    // cached one.
    return newTeacherRtcViewModel();
  }

  public TeacherRtcViewModel newTeacherRtcViewModel() {
    // The argument array is empty because the method takes no parameters; instance methods here
    // pass this and false, static ones pass null and true.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 45170);
    if (result.isSupported) {
      return (TeacherRtcViewModel) result.result;
    }
    // Providers are read left to right in argument order; userStreamControllerProvider is not read
    // until the view model exists.
    TeacherRtcViewModel instance = provideTeacherRtcViewModel(roomStoreProvider.get(), stageStateControllerProvider.get(), remoteVideoStateProvider.get(), privateChatManagerProvider.get(), videoTextureManagerProvider.get());
    // This must follow construction because it writes into the new instance; without it this
    // factory would never set validStreamManager.
    TeacherRtcViewModelInjector.injectRoomContext(instance, userStreamControllerProvider.get());
    return instance;
  }

  public static TeacherRtcViewModelFactory create(Provider<RoomStore> roomStoreProvider,
      Provider<StageStateController> stageStateControllerProvider,
      Provider<RemoteVideoStateProvider> remoteVideoStateProvider,
      Provider<PrivateChatManager> privateChatManagerProvider,
      Provider<VideoTextureManager> videoTextureManagerProvider,
      Provider<UserStreamController> userStreamControllerProvider) {
    // If a patch handles creation, its object is returned and the constructor below is not run.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomStoreProvider, stageStateControllerProvider, remoteVideoStateProvider, privateChatManagerProvider, videoTextureManagerProvider, userStreamControllerProvider}, null, redirect, true, 45171);
    if (result.isSupported) {
      return (TeacherRtcViewModelFactory) result.result;
    }
    // A new factory is returned on every call, holding the given providers; no provider is read
    // until get().
    return new TeacherRtcViewModelFactory(roomStoreProvider, stageStateControllerProvider, remoteVideoStateProvider, privateChatManagerProvider, videoTextureManagerProvider, userStreamControllerProvider);
  }

  /**
   * Static path for callers that already hold the five dependencies; it does not set
   * validStreamManager, so such callers must inject it themselves.
   */
  public static TeacherRtcViewModel provideTeacherRtcViewModel(RoomStore roomStore,
      StageStateController stageStateController, RemoteVideoStateProvider remoteVideoStateProvider,
      PrivateChatManager privateChatManager, VideoTextureManager videoTextureManager) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomStore, stageStateController, remoteVideoStateProvider, privateChatManager, videoTextureManager}, null, redirect, true, 45172);
    if (result.isSupported) {
      return (TeacherRtcViewModel) result.result;
    }
    return new TeacherRtcViewModel(roomStore, stageStateController, remoteVideoStateProvider, privateChatManager, videoTextureManager);
  }
}
