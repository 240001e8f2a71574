/*
 * Static helpers that assign a FixEnvelopeFragment's view model factory and touch gesture
 * dispatcher fields directly. Each method is a plain assignment with no null check, and the two
 * can run in either order.
 */
package com.edu.classroom.envelope.fix.ui;

import com.edu.classroom.base.ui.TouchGestureDispatcher;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.envelope.fix.viewmodel.FixEnvelopeViewModel;

import dagger.internal.InjectedFieldSignature;

public final class FixEnvelopeFragmentMembersInjector {
  /**
   * The annotation names the fragment field this method writes, so Dagger can tie the two
   * together.
   */
  @InjectedFieldSignature("com.edu.classroom.envelope.fix.ui.FixEnvelopeFragment.viewModelFactory")
  public static void injectViewModelFactory(FixEnvelopeFragment instance,
      ViewModelFactory<FixEnvelopeViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.envelope.fix.ui.FixEnvelopeFragment.gestureDetectHelper")
  public static void injectGestureDetectHelper(FixEnvelopeFragment instance,
      TouchGestureDispatcher gestureDetectHelper) {
    instance.gestureDetectHelper = gestureDetectHelper;
  }
}
