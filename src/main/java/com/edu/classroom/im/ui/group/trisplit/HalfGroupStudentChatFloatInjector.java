/*
 * Holds the single member-injection method Dagger calls to place a ViewModelFactory for
 * HalfGroupStudentChatViewModel into a HalfGroupStudentChatFloatFragment. It assigns the
 * _viewModelFactory field directly, with no checks.
 */
package com.edu.classroom.im.ui.group.trisplit;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel;

import dagger.internal.InjectedFieldSignature;

public final class HalfGroupStudentChatFloatInjector {
  @InjectedFieldSignature("com.edu.classroom.im.ui.group.trisplit.HalfGroupStudentChatFloatFragment._viewModelFactory")
  public static void injectViewModelFactory(HalfGroupStudentChatFloatFragment fragment,
      ViewModelFactory<HalfGroupStudentChatViewModel> _viewModelFactory) {
    fragment._viewModelFactory = _viewModelFactory;
  }
}
