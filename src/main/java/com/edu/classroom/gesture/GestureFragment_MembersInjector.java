/*
 * Assigns GestureFragment's viewModelFactory and logger fields directly from the values given. The
 * two methods do not depend on each other, so they can run in either order, and each overwrites
 * its field with whatever is passed, including null.
 */
package com.edu.classroom.gesture;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.gesture.viewmodel.GestureViewModel;

import dagger.internal.InjectedFieldSignature;

public final class GestureFragment_MembersInjector {
  @InjectedFieldSignature("com.edu.classroom.gesture.GestureFragment.viewModelFactory")
  public static void injectViewModelFactory(GestureFragment instance,
      ViewModelFactory<GestureViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.gesture.GestureFragment.logger")
  public static void injectLogger(GestureFragment instance, EventSink logger) {
    instance.logger = logger;
  }
}
