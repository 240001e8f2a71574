/*
 * Injects the ViewModelFactory for GoldViewModel into the viewModelFactory field of a
 * GoldAnimFragment. The annotation records the field being written.
 */
package com.edu.classroom.stimulate.common.ui;

import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModel;

import dagger.internal.InjectedFieldSignature;

public final class GoldAnimFragmentInjector {
  @InjectedFieldSignature("com.edu.classroom.stimulate.common.ui.GoldAnimFragment.viewModelFactory")
  public static void injectViewModelFactory(GoldAnimFragment instance,
      ViewModelFactory<GoldViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
