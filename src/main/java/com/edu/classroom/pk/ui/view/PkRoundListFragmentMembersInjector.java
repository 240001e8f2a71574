/*
 * Sets the adapter, event sink and view model factory on a PkRoundListFragment. Each is set
 * through its own static method, which assigns the field named in its @InjectedFieldSignature
 * string. The methods are independent, hold no state and accept null without checks. The fields
 * must be accessible from this package for these assignments to compile.
 */
package com.edu.classroom.pk.ui.view;

import com.android.clivia.ViewItemAdapter;
import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.pk.ui.viewmodel.PkRoundListViewModel;

import dagger.internal.InjectedFieldSignature;

public final class PkRoundListFragmentMembersInjector {

  @InjectedFieldSignature("com.edu.classroom.pk.ui.view.PkRoundListFragment.adapter")
  public static void injectAdapter(PkRoundListFragment instance, ViewItemAdapter adapter) {
    instance.adapter = adapter;
  }

  @InjectedFieldSignature("com.edu.classroom.pk.ui.view.PkRoundListFragment.appLog")
  public static void injectAppLog(PkRoundListFragment instance, EventSink appLog) {
    instance.appLog = appLog;
  }

  @InjectedFieldSignature("com.edu.classroom.pk.ui.view.PkRoundListFragment.viewModelFactory")
  public static void injectViewModelFactory(PkRoundListFragment instance,
      ViewModelFactory<PkRoundListViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
