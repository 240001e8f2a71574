/*
 * Stores the StudentChatViewModel factory in the viewModelFactory field of an existing
 * StudentChatNoticeFragment; the same factory type also feeds StudentChatFragment and
 * StudentChatWallFragment.
 */
package com.edu.classroom.im.ui.view;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.im.ui.viewmodel.StudentChatViewModel;

import dagger.internal.InjectedFieldSignature;

public final class StudentChatNoticeFragmentMembersInjector {
  @InjectedFieldSignature("com.edu.classroom.im.ui.view.StudentChatNoticeFragment.viewModelFactory")
  public static void injectViewModelFactory(StudentChatNoticeFragment instance,
      ViewModelFactory<StudentChatViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
