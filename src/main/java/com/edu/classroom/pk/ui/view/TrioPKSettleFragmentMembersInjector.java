/*
 * Assigns a TrioPKSettleFragment's settle view model factory and event sink through two
 * independent static methods. Each writes the field named in its @InjectedFieldSignature string,
 * without checks or shared state.
 */
package com.edu.classroom.pk.ui.view;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.pk.ui.viewmodel.TrioPkSettleViewModel;

import dagger.internal.InjectedFieldSignature;

public final class TrioPKSettleFragmentMembersInjector {

  @InjectedFieldSignature("com.edu.classroom.pk.ui.view.TrioPKSettleFragment.settleViewModelFactory")
  public static void injectSettleViewModelFactory(TrioPKSettleFragment instance,
      ViewModelFactory<TrioPkSettleViewModel> settleViewModelFactory) {
    instance.settleViewModelFactory = settleViewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.pk.ui.view.TrioPKSettleFragment.appLog")
  public static void injectAppLog(TrioPKSettleFragment instance, EventSink appLog) {
    instance.appLog = appLog;
  }
}
