/*
 * Writes the four dependencies of a HalfStudentChatFragment into its fields: a view model factory
 * for HalfStudentChatViewModel, an AsrController2, an EventSink and a Scene. The set matches the
 * playback fragment's injector in this package one for one, but each injector serves only its own
 * class, so a field added to one fragment is not filled by the other. Each method is one
 * independent assignment without checks.
 */
package com.edu.classroom.im.ui.half.view;

import com.edu.classroom.asr.AsrController2;
import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.core.Scene;
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel;

import dagger.internal.InjectedFieldSignature;

public final class HalfStudentChatFragmentFieldInjector {
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.HalfStudentChatFragment._viewModelFactory")
  public static void injectViewModelFactory(HalfStudentChatFragment instance,
      ViewModelFactory<HalfStudentChatViewModel> _viewModelFactory) {
    instance._viewModelFactory = _viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.HalfStudentChatFragment._asrEngine")
  public static void injectAsrEngine(HalfStudentChatFragment instance, AsrController2 _asrEngine) {
    instance._asrEngine = _asrEngine;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.HalfStudentChatFragment._appLog")
  public static void injectAppLog(HalfStudentChatFragment instance, EventSink _appLog) {
    instance._appLog = _appLog;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.HalfStudentChatFragment._scene")
  public static void injectScene(HalfStudentChatFragment instance, Scene _scene) {
    instance._scene = _scene;
  }
}
