/*
 * Creates HalfStudentChatViewModel instances from seven providers, in the same shape as
 * ChatViewModelFactory. get() delegates to the instance createViewModel, which resolves each
 * provider once and passes the values to the static createViewModel that calls the constructor.
 * One provider yields a HalfRoomVisibilityViewModel, the type ChatViewModelFactory builds, so this
 * view model cannot be made without one. Every method first offers the call to PatchProxy and
 * returns a patch's result when one handles it.
 */
package com.edu.classroom.im.ui.half.viewmodel;

import com.edu.classroom.core.Scene;
import com.edu.classroom.im.api.ChatService;
import com.edu.classroom.im.ui.group.half.model.CacheSource;
import com.edu.classroom.im.ui.half.framework.callback.TouchListener;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class HalfStudentChatViewModelFactory implements dagger.internal.Factory {
  // Robust patch hook; PatchProxy routes calls to a patch when one is installed.
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Each unpatched get() yields a new HalfStudentChatViewModel; whether its dependencies are
   * shared depends only on what the providers return.
   */
  @Override
  public Object get() {
    return this.createViewModel();
  }

  private final javax.inject.Provider<ChatService> chatService;

  private final javax.inject.Provider<QuizPanelApi> quizPanelApi;

  private final javax.inject.Provider<Scene> scene;

  private final javax.inject.Provider<RoomStore> roomStore;

  /**
   * Resolved at each createViewModel call, so a provider that builds a new
   * HalfRoomVisibilityViewModel per get() gives every chat view model its own.
   */
  private final javax.inject.Provider<HalfRoomVisibilityViewModel> halfRoomVisibilityViewModel;

  private final javax.inject.Provider<CacheSource> cacheSource;

  private final javax.inject.Provider<TouchListener> touchListener;

  public HalfStudentChatViewModelFactory(final javax.inject.Provider<ChatService> chatService, final javax.inject.Provider<QuizPanelApi> quizPanelApi, final javax.inject.Provider<Scene> scene, final javax.inject.Provider<RoomStore> roomStore, final javax.inject.Provider<HalfRoomVisibilityViewModel> halfRoomVisibilityViewModel, final javax.inject.Provider<CacheSource> cacheSource, final javax.inject.Provider<TouchListener> touchListener) {
    this.chatService = chatService;
    this.quizPanelApi = quizPanelApi;
    this.scene = scene;
    this.roomStore = roomStore;
    this.halfRoomVisibilityViewModel = halfRoomVisibilityViewModel;
    this.cacheSource = cacheSource;
    this.touchListener = touchListener;
  }

  public HalfStudentChatViewModel createViewModel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 33611);
    if (result.isSupported) {
      return (HalfStudentChatViewModel) result.result;
    } else {
      // Arguments are evaluated left to right, so chatService is fetched first and touchListener
      // last. A provider that throws stops the build before later providers are asked.
      return HalfStudentChatViewModelFactory.createViewModel(this.chatService.get(), this.quizPanelApi.get(), this.scene.get(), this.roomStore.get(), this.halfRoomVisibilityViewModel.get(), this.cacheSource.get(), this.touchListener.get());
    }
  }

  /**
   * Static entry point that wraps the seven providers in a new factory without checking them for
   * null.
   */
  public static HalfStudentChatViewModelFactory create(final javax.inject.Provider<ChatService> chatService, final javax.inject.Provider<QuizPanelApi> quizPanelApi, final javax.inject.Provider<Scene> scene, final javax.inject.Provider<RoomStore> roomStore, final javax.inject.Provider<HalfRoomVisibilityViewModel> halfRoomVisibilityViewModel, final javax.inject.Provider<CacheSource> cacheSource, final javax.inject.Provider<TouchListener> touchListener) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{chatService, quizPanelApi, scene, roomStore, halfRoomVisibilityViewModel, cacheSource, touchListener}, null, patchRedirect, true, 33612);
    if (result.isSupported) {
      return (HalfStudentChatViewModelFactory) result.result;
    } else {
      return new HalfStudentChatViewModelFactory(chatService, quizPanelApi, scene, roomStore, halfRoomVisibilityViewModel, cacheSource, touchListener);
    }
  }

  public static HalfStudentChatViewModel createViewModel(final ChatService chatService, final QuizPanelApi quizPanelApi, final Scene scene, final RoomStore roomStore, final HalfRoomVisibilityViewModel halfRoomVisibilityViewModel, final CacheSource cacheSource, final TouchListener touchListener) {
    // Passes null and true because there is no receiver; the patch result is cast to
    // HalfStudentChatViewModel.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{chatService, quizPanelApi, scene, roomStore, halfRoomVisibilityViewModel, cacheSource, touchListener}, null, patchRedirect, true, 33613);
    if (result.isSupported) {
      return (HalfStudentChatViewModel) result.result;
    } else {
      return new HalfStudentChatViewModel(chatService, quizPanelApi, scene, roomStore, halfRoomVisibilityViewModel, cacheSource, touchListener);
    }
  }
}
