/*
 * Writes dependencies into a PKFragment by plain field assignment, with one static method per
 * field. Each @InjectedFieldSignature string names the field that its method fills. No method
 * checks for null or relies on another, so they can run in any order. The fields must stay
 * reachable from this package for the assignments to compile.
 */
package com.edu.classroom.pk.ui.view;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.core.Scene;
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModel;

import dagger.internal.InjectedFieldSignature;

public final class PKFragmentMembersInjector {

  @InjectedFieldSignature("com.edu.classroom.pk.ui.view.PKFragment.viewModelFactory")
  public static void injectViewModelFactory(PKFragment instance,
      ViewModelFactory<PkPanelViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.pk.ui.view.PKFragment.appLog")
  public static void injectAppLog(PKFragment instance, EventSink appLog) {
    instance.appLog = appLog;
  }

  @InjectedFieldSignature("com.edu.classroom.pk.ui.view.PKFragment.scene")
  public static void injectScene(PKFragment instance, Scene scene) {
    instance.scene = scene;
  }

  @InjectedFieldSignature("com.edu.classroom.pk.ui.view.PKFragment.playStatusHandler")
  public static void injectPlayStatusHandler(PKFragment instance,
      PlaybackWrapperRegistry playStatusHandler) {
    // The field is named playStatusHandler but holds a PlaybackWrapperRegistry, so search by the
    // signature string, not the type.
    instance.playStatusHandler = playStatusHandler;
  }
}
