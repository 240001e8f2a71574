/*
 * Two independent static setters fill an existing StudentChatWallFragment: one stores the
 * StudentChatViewModel factory, the other an EventSink logger. Each assigns its field directly, so
 * order does not matter and a null is stored unchanged.
 */
package com.edu.classroom.im.ui.view;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.im.ui.viewmodel.StudentChatViewModel;

import dagger.internal.InjectedFieldSignature;

public final class StudentChatWallFragmentMembersInjector {
  @InjectedFieldSignature("com.edu.classroom.im.ui.view.StudentChatWallFragment.viewModelFactory")
  public static void injectViewModelFactory(StudentChatWallFragment instance,
      ViewModelFactory<StudentChatViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.view.StudentChatWallFragment.logger")
  public static void injectLogger(StudentChatWallFragment instance, EventSink logger) {
    instance.logger = logger;
  }
}
