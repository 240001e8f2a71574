/*
 * Supplies a HalfInputPanel with four dependencies by assigning each to its field in a separate
 * static method: a panel closer, a text provider, a text sender and a flag source. The assignments
 * share no state and perform no checks, so order is free and null is stored unchanged.
 */
package com.edu.classroom.im.ui.half.view;

import com.edu.classroom.im.ui.half.framework.callback.TextSender;
import com.edu.classroom.im.ui.half.framework.state.FlagsProvider;
import com.edu.classroom.im.ui.half.framework.state.PanelCloser;
import com.edu.classroom.im.ui.half.framework.state.TextProvider;

import dagger.internal.InjectedFieldSignature;

public final class HalfInputPanelFieldInjector {
  /**
   * The fields are written directly, so they must remain accessible from this package for these
   * methods to compile.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.HalfInputPanel.inputPanelState")
  public static void injectInputPanelState(HalfInputPanel instance, PanelCloser inputPanelState) {
    instance.inputPanelState = inputPanelState;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.HalfInputPanel.sendContent")
  public static void injectSendContent(HalfInputPanel instance, TextProvider sendContent) {
    instance.sendContent = sendContent;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.HalfInputPanel.sendMessageAction")
  public static void injectSendMessageAction(HalfInputPanel instance, TextSender sendMessageAction) {
    instance.sendMessageAction = sendMessageAction;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.HalfInputPanel.visibilityModel")
  public static void injectVisibilityModel(HalfInputPanel instance,
      FlagsProvider visibilityModel) {
    instance.visibilityModel = visibilityModel;
  }
}
