/*
 * Hands a HalfGroupPlaybackStudentChatFragment its four dependencies by writing them straight into
 * its fields: a view model factory typed to HalfStudentChatViewModel, an AsrController2, an
 * EventSink and a Scene. Each static method is a single unchecked assignment, independent of the
 * others, so call order does not matter and a later call replaces the stored reference.
 */
package com.edu.classroom.im.ui.half.view;

import com.edu.classroom.asr.AsrController2;
import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory;
import com.edu.classroom.core.Scene;
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel;

import dagger.internal.InjectedFieldSignature;

public final class HalfGroupPlaybackStudentChatFragmentFieldInjector {
  /**
   * The field's generic type ties the fragment to HalfStudentChatViewModel, so a factory for any
   * other view model type will not compile here.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.HalfGroupPlaybackStudentChatFragment._viewModelFactory")
  public static void injectViewModelFactory(HalfGroupPlaybackStudentChatFragment instance,
      ViewModelFactory<HalfStudentChatViewModel> _viewModelFactory) {
    instance._viewModelFactory = _viewModelFactory;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.HalfGroupPlaybackStudentChatFragment._asrEngine")
  public static void injectAsrEngine(HalfGroupPlaybackStudentChatFragment instance,
      AsrController2 _asrEngine) {
    instance._asrEngine = _asrEngine;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.HalfGroupPlaybackStudentChatFragment._appLog")
  public static void injectAppLog(HalfGroupPlaybackStudentChatFragment instance, EventSink _appLog) {
    instance._appLog = _appLog;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.HalfGroupPlaybackStudentChatFragment._scene")
  public static void injectScene(HalfGroupPlaybackStudentChatFragment instance, Scene _scene) {
    instance._scene = _scene;
  }
}
