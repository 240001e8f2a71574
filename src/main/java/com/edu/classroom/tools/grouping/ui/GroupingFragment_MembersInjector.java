/*
 * Static helpers that Dagger field injection calls to fill a GroupingFragment. They set two view
 * model factories, one for GroupingViewModel and one for LiveSignInViewModel, plus an EventSink
 * logger. Each method is a plain field assignment named by its annotation. The order in which the
 * helpers are called does not matter, because none of them reads another field.
 */
package com.edu.classroom.tools.grouping.ui;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.signin.viewmodel.LiveSignInViewModel;

import dagger.internal.InjectedFieldSignature;

public final class GroupingFragment_MembersInjector {

  @InjectedFieldSignature("com.edu.classroom.tools.grouping.ui.GroupingFragment.viewModelFactory")
  public static void injectViewModelFactory(GroupingFragment instance,
      ViewModelFactory<GroupingViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.tools.grouping.ui.GroupingFragment.newViewModelFactory")
  public static void injectNewViewModelFactory(GroupingFragment instance,
      ViewModelFactory<LiveSignInViewModel> newViewModelFactory) {
    instance.newViewModelFactory = newViewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.tools.grouping.ui.GroupingFragment.logger")
  public static void injectLogger(GroupingFragment instance, EventSink logger) {
    instance.logger = logger;
  }
}
