/*
 * Sets the five dependency fields of a CallOnePanel by direct assignment, one static method per
 * field: a call info provider, a count provider, a touch listener, a panel toggler and a panel
 * opener. Nothing is validated or returned, and the methods share no state. They may be called in
 * any order, and a repeat call overwrites the field.
 */
package com.edu.classroom.im.ui.half.view;

import com.edu.classroom.im.ui.half.framework.callback.TouchListener;
import com.edu.classroom.im.ui.half.framework.state.CallInfoProvider;
import com.edu.classroom.im.ui.half.framework.state.CountProvider;
import com.edu.classroom.im.ui.half.framework.state.PanelOpener;
import com.edu.classroom.im.ui.half.framework.state.PanelToggler;

import dagger.internal.InjectedFieldSignature;

public final class CallOnePanelFieldInjector {
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.CallOnePanel.callOneInfoState")
  public static void injectCallOneInfoState(CallOnePanel instance, CallInfoProvider callOneInfoState) {
    instance.callOneInfoState = callOneInfoState;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.CallOnePanel.banStatusState")
  public static void injectBanStatusState(CallOnePanel instance, CountProvider banStatusState) {
    instance.banStatusState = banStatusState;
  }

  /**
   * Sets touchControllerState, the field the annotation names, whatever the method name suggests.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.CallOnePanel.touchControllerState")
  public static void injectMessageAction(CallOnePanel instance, TouchListener touchControllerState) {
    instance.touchControllerState = touchControllerState;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.CallOnePanel.toolsBarState")
  public static void injectToolsBarState(CallOnePanel instance, PanelToggler toolsBarState) {
    instance.toolsBarState = toolsBarState;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.CallOnePanel.teacherOnlyState")
  public static void injectTeacherOnlyState(CallOnePanel instance, PanelOpener teacherOnlyState) {
    instance.teacherOnlyState = teacherOnlyState;
  }
}
