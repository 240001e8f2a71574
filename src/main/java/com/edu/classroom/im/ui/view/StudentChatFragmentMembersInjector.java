/*
 * Writes five dependencies into an existing StudentChatFragment, each through its own static
 * setter that assigns one field directly: a ViewItemAdapter, the StudentChatViewModel factory, a
 * TouchGestureDispatcher, an EventSink logger and an AsrController2. The setters are independent,
 * need no particular order and do no null checks. The fragment's fields must be reachable from
 * this package.
 */
package com.edu.classroom.im.ui.view;

import com.android.clivia.ViewItemAdapter;
import com.edu.classroom.asr.AsrController2;
import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.TouchGestureDispatcher;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.im.ui.viewmodel.StudentChatViewModel;

import dagger.internal.InjectedFieldSignature;

public final class StudentChatFragmentMembersInjector {
  @InjectedFieldSignature("com.edu.classroom.im.ui.view.StudentChatFragment.adapter")
  public static void injectAdapter(StudentChatFragment instance, ViewItemAdapter adapter) {
    instance.adapter = adapter;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.view.StudentChatFragment.viewModelFactory")
  public static void injectViewModelFactory(StudentChatFragment instance,
      ViewModelFactory<StudentChatViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.view.StudentChatFragment.gestureDetectHelper")
  public static void injectGestureDetectHelper(StudentChatFragment instance,
      TouchGestureDispatcher gestureDetectHelper) {
    instance.gestureDetectHelper = gestureDetectHelper;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.view.StudentChatFragment.logger")
  public static void injectLogger(StudentChatFragment instance, EventSink logger) {
    instance.logger = logger;
  }

  /**
   * Stores the AsrController2 in the asrEngine field; the same controller type is also a
   * constructor input of StudyStudentChatViewModel.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ui.view.StudentChatFragment.asrEngine")
  public static void injectAsrEngine(StudentChatFragment instance, AsrController2 asrEngine) {
    instance.asrEngine = asrEngine;
  }
}
