/*
 * Supplies the static member-injection hook Dagger uses to store a ViewModelFactory for
 * HalfGroupStudentChatViewModel in a GroupStudentChatFloatFragment's _viewModelFactory field. The
 * value is assigned as given and replaces any earlier one.
 */
package com.edu.classroom.im.ui.group.trisplit;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel;

import dagger.internal.InjectedFieldSignature;

public final class GroupStudentChatFloatInjector {
  @InjectedFieldSignature("com.edu.classroom.im.ui.group.trisplit.GroupStudentChatFloatFragment._viewModelFactory")
  public static void injectViewModelFactory(GroupStudentChatFloatFragment fragment,
      ViewModelFactory<HalfGroupStudentChatViewModel> _viewModelFactory) {
    fragment._viewModelFactory = _viewModelFactory;
  }
}
