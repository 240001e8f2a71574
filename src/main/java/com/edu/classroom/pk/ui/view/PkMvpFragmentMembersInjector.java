/*
 * Fills four fields of a PkMvpFragment by direct assignment, one static method each, with the
 * target field named in its @InjectedFieldSignature. The methods share no state and need no call
 * order.
 */
package com.edu.classroom.pk.ui.view;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.core.Scene;
import com.edu.classroom.pk.ui.viewmodel.PkMvpViewModel;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

public final class PkMvpFragmentMembersInjector {

  @InjectedFieldSignature("com.edu.classroom.pk.ui.view.PkMvpFragment.viewModelFactory")
  public static void injectViewModelFactory(PkMvpFragment instance,
      ViewModelFactory<PkMvpViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.pk.ui.view.PkMvpFragment.appLog")
  public static void injectAppLog(PkMvpFragment instance, EventSink appLog) {
    instance.appLog = appLog;
  }

  @Named
  @InjectedFieldSignature("com.edu.classroom.pk.ui.view.PkMvpFragment.roomId")
  public static void injectRoomId(PkMvpFragment instance, String roomId) {
    instance.roomId = roomId;
  }

  @InjectedFieldSignature("com.edu.classroom.pk.ui.view.PkMvpFragment.scene")
  public static void injectScene(PkMvpFragment instance, Scene scene) {
    instance.scene = scene;
  }
}
