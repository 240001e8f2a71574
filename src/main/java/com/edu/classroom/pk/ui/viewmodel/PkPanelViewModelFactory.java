/*
 * Builds PkPanelViewModel objects from three providers: a room id String, a PkManager and a
 * QuizPanelApi. get() reads all three and passes them to newInstance in the view model
 * constructor's parameter order. create is the static way to build this factory from the same
 * providers. Every method first asks PatchProxy through patchRedirect and returns its result when
 * that result is marked supported.
 */
package com.edu.classroom.pk.ui.viewmodel;

import com.edu.classroom.pk.core.classmode.PkManager;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PkPanelViewModelFactory implements Factory<PkPanelViewModel> {
  public static ChangeQuickRedirect patchRedirect;
  private final Provider<String> roomIdProvider;

  private final Provider<PkManager> classModeProvider;

  private final Provider<QuizPanelApi> quizProvider;

  public PkPanelViewModelFactory(Provider<String> roomIdProvider,
      Provider<PkManager> classModeProvider, Provider<QuizPanelApi> quizProvider) {
    this.roomIdProvider = roomIdProvider;
    this.classModeProvider = classModeProvider;
    this.quizProvider = quizProvider;
  }

  @Override
  public PkPanelViewModel get() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36487);
    if (proxy.isSupported) {
      return (PkPanelViewModel) proxy.result;
    }
    // All three providers are queried again on each call, so get() yields a new view model every
    // time unless a patch answers.
    return newInstance(roomIdProvider.get(), classModeProvider.get(), quizProvider.get());
  }

  public static PkPanelViewModelFactory create(Provider<String> roomIdProvider,
      Provider<PkManager> classModeProvider, Provider<QuizPanelApi> quizProvider) {
    // The providers go into the argument array in the same order as the constructor parameters.
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomIdProvider, classModeProvider, quizProvider}, null, patchRedirect, true, 36488);
    if (proxy.isSupported) {
      return (PkPanelViewModelFactory) proxy.result;
    }
    return new PkPanelViewModelFactory(roomIdProvider, classModeProvider, quizProvider);
  }

  public static PkPanelViewModel newInstance(String roomId, PkManager classMode,
      QuizPanelApi quizPanelApi) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomId, classMode, quizPanelApi}, null, patchRedirect, true, 36489);
    if (proxy.isSupported) {
      return (PkPanelViewModel) proxy.result;
    }
    return new PkPanelViewModel(roomId, classMode, quizPanelApi);
  }
}
