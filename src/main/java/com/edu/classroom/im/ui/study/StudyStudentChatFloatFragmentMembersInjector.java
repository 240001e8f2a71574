/*
 * Stores a ViewModelFactory for StudyStudentChatViewModel straight into the modelFactory field of
 * an existing StudyStudentChatFloatFragment, so that field must be reachable from this package and
 * is set only after the fragment exists.
 */
package com.edu.classroom.im.ui.study;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.im.ui.study.viewmodel.StudyStudentChatViewModel;

import dagger.internal.InjectedFieldSignature;

public final class StudyStudentChatFloatFragmentMembersInjector {
  @InjectedFieldSignature("com.edu.classroom.im.ui.study.StudyStudentChatFloatFragment.modelFactory")
  public static void injectModelFactory(StudyStudentChatFloatFragment instance,
      ViewModelFactory<StudyStudentChatViewModel> modelFactory) {
    instance.modelFactory = modelFactory;
  }
}
