/*
 * Fills four fields of an EVHalfMiniGroupPlaybackMaskFragment for Dagger members injection: its
 * own view-model factory, the mark provider, the quiz panel API and a second view-model factory
 * for HalfStudentChatViewModel. Each static method only assigns its argument, with no null check
 * and no shared state, so the calls can run in any order.
 */
package com.edu.classroom.teach.component.mask.half.ui;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;
import com.edu.classroom.teach.component.mask.half.viewmodel.EVHalfMiniGroupPlaybackMaskViewModel;
import com.edu.classroom.tools.api.provider.MarkProvider;

import dagger.internal.InjectedFieldSignature;

public final class EVHalfMiniGroupPlaybackMaskInjector {

  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.half.ui.EVHalfMiniGroupPlaybackMaskFragment.viewModelFactory")
  public static void injectViewModelFactory(EVHalfMiniGroupPlaybackMaskFragment instance,
      ViewModelFactory<EVHalfMiniGroupPlaybackMaskViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.half.ui.EVHalfMiniGroupPlaybackMaskFragment.markManager")
  public static void injectMarkManager(EVHalfMiniGroupPlaybackMaskFragment instance,
      MarkProvider markManager) {
    instance.markManager = markManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.half.ui.EVHalfMiniGroupPlaybackMaskFragment.quizUIManager")
  public static void injectQuizUIManager(EVHalfMiniGroupPlaybackMaskFragment instance,
      QuizPanelApi quizUIManager) {
    instance.quizUIManager = quizUIManager;
  }

  /**
   * This second factory is typed to HalfStudentChatViewModel and is separate from viewModelFactory
   * above, so the fragment holds two factories for two different view models.
   */
  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.half.ui.EVHalfMiniGroupPlaybackMaskFragment.imViewModelFactory")
  public static void injectImViewModelFactory(EVHalfMiniGroupPlaybackMaskFragment instance,
      ViewModelFactory<HalfStudentChatViewModel> imViewModelFactory) {
    instance.imViewModelFactory = imViewModelFactory;
  }
}
