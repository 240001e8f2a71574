/*
 * Static helpers for Dagger field injection. They assign a Scene, an EventSink logger and a
 * ViewModelFactory for BallotViewModel into the fields of a BaseBallotFragment, and each
 * annotation names the field it writes. The helpers only assign, storing the values exactly as
 * passed, so the target fields must be reachable from this package.
 */
package com.edu.classroom.tools.ballot.ui;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.core.Scene;

import dagger.internal.InjectedFieldSignature;

public final class BallotFragment_MembersInjector {

  @InjectedFieldSignature("com.edu.classroom.tools.ballot.ui.BaseBallotFragment.scene")
  public static void injectScene(BaseBallotFragment instance, Scene scene) {
    instance.scene = scene;
  }

  @InjectedFieldSignature("com.edu.classroom.tools.ballot.ui.BaseBallotFragment.logger")
  public static void injectLogger(BaseBallotFragment instance, EventSink logger) {
    instance.logger = logger;
  }

  @InjectedFieldSignature("com.edu.classroom.tools.ballot.ui.BaseBallotFragment.viewModelFactory")
  public static void injectViewModelFactory(BaseBallotFragment instance,
      ViewModelFactory<BallotViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
