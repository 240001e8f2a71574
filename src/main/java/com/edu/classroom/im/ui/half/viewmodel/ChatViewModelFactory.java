/*
 * Builds a HalfRoomVisibilityViewModel from six providers, acting as a Dagger Factory whose get()
 * returns it as an Object. The providers are stored at construction and resolved only when a view
 * model is requested. get() calls the instance createViewModel, which pulls one value from each
 * provider and hands them to the static createViewModel, where the constructor runs. Every method
 * first asks PatchProxy whether a patch handles the call and, if so, returns the patch's result
 * instead.
 */
package com.edu.classroom.im.ui.half.viewmodel;

import com.edu.classroom.MicFsmManager;
import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.classvideo.api.VideoViewState;
import com.edu.classroom.envelope.manager.EnvelopeStore;
import com.edu.classroom.im.ui.half.di.ChatStateListener;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ChatViewModelFactory implements dagger.internal.Factory {
  // Robust patch hook; PatchProxy routes calls to a patch when one is installed.
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Returns Object because the class implements the raw Factory type, so callers must cast. Each
   * unpatched call builds a new view model.
   */
  @Override
  public Object get() {
    return this.createViewModel();
  }

  /**
   * Providers are kept rather than values, so nothing is resolved until createViewModel runs.
   */
  private final javax.inject.Provider<ChatStateListener> chatStateListener;

  private final javax.inject.Provider<QuizPanelApi> quizPanelApi;

  private final javax.inject.Provider<VideoViewState> videoViewState;

  private final javax.inject.Provider<ClassGameService> classGameService;

  private final javax.inject.Provider<MicFsmManager> micFsmManager;

  private final javax.inject.Provider<EnvelopeStore> envelopeStore;

  public ChatViewModelFactory(final javax.inject.Provider<com.edu.classroom.im.ui.half.di.ChatStateListener> chatStateListener, final javax.inject.Provider<QuizPanelApi> quizPanelApi, final javax.inject.Provider<VideoViewState> videoViewState, final javax.inject.Provider<ClassGameService> classGameService, final javax.inject.Provider<MicFsmManager> micFsmManager, final javax.inject.Provider<EnvelopeStore> envelopeStore) {
    this.chatStateListener = chatStateListener;
    this.quizPanelApi = quizPanelApi;
    this.videoViewState = videoViewState;
    this.classGameService = classGameService;
    this.micFsmManager = micFsmManager;
    this.envelopeStore = envelopeStore;
  }

  public HalfRoomVisibilityViewModel createViewModel() {
    // The instance form passes this and false, while the static forms pass null and true. When
    // result.isSupported holds, the patch's result is cast and returned, so a result of another
    // type throws ClassCastException.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 33568);
    if (result.isSupported) {
      return (HalfRoomVisibilityViewModel) result.result;
    } else {
      // Java evaluates the arguments left to right, so the providers are queried in order,
      // chatStateListener first and envelopeStore last, each once per call.
      return ChatViewModelFactory.createViewModel(this.chatStateListener.get(), this.quizPanelApi.get(), this.videoViewState.get(), this.classGameService.get(), this.micFsmManager.get(), this.envelopeStore.get());
    }
  }

  public static ChatViewModelFactory create(final javax.inject.Provider<com.edu.classroom.im.ui.half.di.ChatStateListener> chatStateListener, final javax.inject.Provider<QuizPanelApi> quizPanelApi, final javax.inject.Provider<VideoViewState> videoViewState, final javax.inject.Provider<ClassGameService> classGameService, final javax.inject.Provider<MicFsmManager> micFsmManager, final javax.inject.Provider<EnvelopeStore> envelopeStore) {
    // Builds a fresh factory on each unpatched call, storing the providers without null checks.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{chatStateListener, quizPanelApi, videoViewState, classGameService, micFsmManager, envelopeStore}, null, patchRedirect, true, 33569);
    if (result.isSupported) {
      return (ChatViewModelFactory) result.result;
    } else {
      return new ChatViewModelFactory(chatStateListener, quizPanelApi, videoViewState, classGameService, micFsmManager, envelopeStore);
    }
  }

  public static HalfRoomVisibilityViewModel createViewModel(final ChatStateListener chatStateListener, final QuizPanelApi quizPanelApi, final VideoViewState videoViewState, final ClassGameService classGameService, final MicFsmManager micFsmManager, final EnvelopeStore envelopeStore) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{chatStateListener, quizPanelApi, videoViewState, classGameService, micFsmManager, envelopeStore}, null, patchRedirect, true, 33570);
    if (result.isSupported) {
      return (HalfRoomVisibilityViewModel) result.result;
    } else {
      return new HalfRoomVisibilityViewModel(chatStateListener, quizPanelApi, videoViewState, classGameService, micFsmManager, envelopeStore);
    }
  }
}
