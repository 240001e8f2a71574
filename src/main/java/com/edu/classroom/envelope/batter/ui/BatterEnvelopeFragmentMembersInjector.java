/*
 * Static helpers that write three dependencies straight into a BatterEnvelopeFragment: its view
 * model factory, its event sink and its touch gesture dispatcher. Each method is a plain field
 * assignment with no null check and no ordering between them, so the fragment later reads whatever
 * value the caller passed, null included.
 */
package com.edu.classroom.envelope.batter.ui;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.TouchGestureDispatcher;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.envelope.batter.viewmodel.BatterAndOtherEnvelopeViewModel;

import dagger.internal.InjectedFieldSignature;

public final class BatterEnvelopeFragmentMembersInjector {
  /**
   * The annotation records the exact fragment field this method writes, which lets Dagger match
   * the method to that field.
   */
  @InjectedFieldSignature("com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment.viewModelFactory")
  public static void injectViewModelFactory(BatterEnvelopeFragment instance,
      ViewModelFactory<BatterAndOtherEnvelopeViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment.appLog")
  public static void injectAppLog(BatterEnvelopeFragment instance, EventSink appLog) {
    instance.appLog = appLog;
  }

  @InjectedFieldSignature("com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment.gestureDetectHelper")
  public static void injectGestureDetectHelper(BatterEnvelopeFragment instance,
      TouchGestureDispatcher gestureDetectHelper) {
    instance.gestureDetectHelper = gestureDetectHelper;
  }
}
