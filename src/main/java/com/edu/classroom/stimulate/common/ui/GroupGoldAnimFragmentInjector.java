/*
 * Stores the ViewModelFactory for GroupGoldViewModel in the viewModelFactory field of a
 * GroupGoldAnimFragment. The annotation names the field being written.
 */
package com.edu.classroom.stimulate.common.ui;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.stimulate.common.viewmodule.GroupGoldViewModel;

import dagger.internal.InjectedFieldSignature;

public final class GroupGoldAnimFragmentInjector {
  @InjectedFieldSignature("com.edu.classroom.stimulate.common.ui.GroupGoldAnimFragment.viewModelFactory")
  public static void injectViewModelFactory(GroupGoldAnimFragment instance,
      ViewModelFactory<GroupGoldViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
