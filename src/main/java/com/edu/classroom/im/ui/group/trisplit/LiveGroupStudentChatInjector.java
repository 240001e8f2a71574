/*
 * Injects four dependencies into a LiveGroupStudentChatFragment by plain field assignment: a
 * ViewModelFactory for HalfGroupStudentChatViewModel, a QuizService2, a MicFsmManager and a
 * VideoTextureManager. Each static method writes one field and is tagged with that field's
 * signature so Dagger can match method to field. The methods share no state and do not depend on
 * the order in which they run.
 */
package com.edu.classroom.im.ui.group.trisplit;

import com.edu.classroom.MicFsmManager;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel;
import com.edu.classroom.quiz.api.QuizService2;
import com.edu.classroom.texture_manager.VideoTextureManager;

import dagger.internal.InjectedFieldSignature;

public final class LiveGroupStudentChatInjector {
  /**
   * None of these setters validate their argument. Each overwrites its field, so calling one twice
   * keeps only the last value.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ui.group.trisplit.LiveGroupStudentChatFragment.modelFactory")
  public static void injectModelFactory(LiveGroupStudentChatFragment fragment,
      ViewModelFactory<HalfGroupStudentChatViewModel> modelFactory) {
    fragment.modelFactory = modelFactory;
  }

    @InjectedFieldSignature("com.edu.classroom.im.ui.group.trisplit.LiveGroupStudentChatFragment._quizManager")
  public static void injectQuizManager(LiveGroupStudentChatFragment fragment,
      QuizService2 _quizManager) {
    fragment._quizManager = _quizManager;
  }

    @InjectedFieldSignature("com.edu.classroom.im.ui.group.trisplit.LiveGroupStudentChatFragment._micFsmManager")
  public static void injectMicFsmManager(LiveGroupStudentChatFragment fragment,
      MicFsmManager _micFsmManager) {
    fragment._micFsmManager = _micFsmManager;
  }

    @InjectedFieldSignature("com.edu.classroom.im.ui.group.trisplit.LiveGroupStudentChatFragment._videoTextureManager")
  public static void injectVideoTextureManager(LiveGroupStudentChatFragment fragment,
      VideoTextureManager _videoTextureManager) {
    fragment._videoTextureManager = _videoTextureManager;
  }
}
