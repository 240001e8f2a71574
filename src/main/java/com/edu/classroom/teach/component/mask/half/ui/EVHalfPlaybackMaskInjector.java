/*
 * Injects the view-model factory, mark provider and quiz panel API into an
 * EVHalfPlaybackMaskFragment by direct field assignment, one static method per field. It matches
 * the mini-group playback injector except that it has no chat view-model factory. The setters are
 * independent, run in any order and store null unchecked.
 */
package com.edu.classroom.teach.component.mask.half.ui;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.quiz.ui.callback.QuizPanelApi;
import com.edu.classroom.teach.component.mask.half.viewmodel.EVHalfPlaybackMaskViewModel;
import com.edu.classroom.tools.api.provider.MarkProvider;

import dagger.internal.InjectedFieldSignature;

public final class EVHalfPlaybackMaskInjector {

  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.half.ui.EVHalfPlaybackMaskFragment.viewModelFactory")
  public static void injectViewModelFactory(EVHalfPlaybackMaskFragment instance,
      ViewModelFactory<EVHalfPlaybackMaskViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.half.ui.EVHalfPlaybackMaskFragment.markManager")
  public static void injectMarkManager(EVHalfPlaybackMaskFragment instance,
      MarkProvider markManager) {
    instance.markManager = markManager;
  }

  @InjectedFieldSignature("com.edu.classroom.teach.component.mask.half.ui.EVHalfPlaybackMaskFragment.quizUIManager")
  public static void injectQuizUIManager(EVHalfPlaybackMaskFragment instance,
      QuizPanelApi quizUIManager) {
    instance.quizUIManager = quizUIManager;
  }
}
