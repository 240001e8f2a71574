/*
 * Three independent static setters write dependencies into an already-created
 * StudyStudentChatFragment: the chat view-model factory, the hands-up view-model factory and an
 * EventSink logger. Each assigns one field directly with no checks, so the calls can come in any
 * order, and a null argument is stored as is.
 */
package com.edu.classroom.im.ui.study;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.im.ui.study.viewmodel.StudyStudentChatViewModel;
import com.edu.classroom.tools.handup.ui.HandsUpViewModel;

import dagger.internal.InjectedFieldSignature;

public final class StudyStudentChatFragmentMembersInjector {
  @InjectedFieldSignature("com.edu.classroom.im.ui.study.StudyStudentChatFragment.modelFactory")
  public static void injectModelFactory(StudyStudentChatFragment instance,
      ViewModelFactory<StudyStudentChatViewModel> modelFactory) {
    instance.modelFactory = modelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.study.StudyStudentChatFragment.handsupModelFactory")
  public static void injectHandsupModelFactory(StudyStudentChatFragment instance,
      ViewModelFactory<HandsUpViewModel> handsupModelFactory) {
    instance.handsupModelFactory = handsupModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.study.StudyStudentChatFragment.logger")
  public static void injectLogger(StudyStudentChatFragment instance, EventSink logger) {
    instance.logger = logger;
  }
}
