/*
 * Injects the ten dependencies a ToolsBarPanel uses, each through its own static method that
 * assigns one field. These are the scene, a visibility provider for asrEnableState, a ban count
 * provider, a flag source and a touch listener. The other five are panel state objects of
 * different types (holder, opener, closer, toggler, controller) for the speech-to-text,
 * teacher-only, text input, tools bar and emoji panels. The methods keep no state, check nothing
 * and write distinct fields, so they may run in any order, and a repeated call just overwrites.
 */
package com.edu.classroom.im.ui.half.view;

import com.edu.classroom.core.Scene;
import com.edu.classroom.im.ui.half.framework.callback.TouchListener;
import com.edu.classroom.im.ui.half.framework.state.CountProvider;
import com.edu.classroom.im.ui.half.framework.state.FlagsProvider;
import com.edu.classroom.im.ui.half.framework.state.PanelCloser;
import com.edu.classroom.im.ui.half.framework.state.PanelOpener;
import com.edu.classroom.im.ui.half.framework.state.PanelStateController;
import com.edu.classroom.im.ui.half.framework.state.PanelStateHolder;
import com.edu.classroom.im.ui.half.framework.state.PanelToggler;
import com.edu.classroom.im.ui.half.framework.state.VisibilityProvider;

import dagger.internal.InjectedFieldSignature;

public final class ToolsBarPanelFieldInjector {
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.ToolsBarPanel.scene")
  public static void injectScene(ToolsBarPanel instance, Scene scene) {
    instance.scene = scene;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.ToolsBarPanel.asrEnableState")
  public static void injectAsrEnableState(ToolsBarPanel instance, VisibilityProvider asrEnableState) {
    instance.asrEnableState = asrEnableState;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.ToolsBarPanel.banStatus")
  public static void injectBanStatus(ToolsBarPanel instance, CountProvider banStatus) {
    instance.banStatus = banStatus;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.ToolsBarPanel.visibilityModel")
  public static void injectVisibilityModel(ToolsBarPanel instance, FlagsProvider visibilityModel) {
    instance.visibilityModel = visibilityModel;
  }

  /**
   * Assigns touchController, the field the annotation names, whatever the method name suggests.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.ToolsBarPanel.touchController")
  public static void injectMessageAction(ToolsBarPanel instance, TouchListener touchController) {
    instance.touchController = touchController;
  }

  /**
   * Each panel state field has its own interface type, so passing a state object to the wrong
   * setter fails to compile unless that object implements both interfaces.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.ToolsBarPanel.speechToTextPanelState")
  public static void injectSpeechToTextPanelState(ToolsBarPanel instance, PanelStateHolder speechToTextPanelState) {
    instance.speechToTextPanelState = speechToTextPanelState;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.ToolsBarPanel.teacherOnlyState")
  public static void injectTeacherOnlyState(ToolsBarPanel instance, PanelOpener teacherOnlyState) {
    instance.teacherOnlyState = teacherOnlyState;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.ToolsBarPanel.textInputPanelState")
  public static void injectTextInputPanelState(ToolsBarPanel instance, PanelCloser textInputPanelState) {
    instance.textInputPanelState = textInputPanelState;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.ToolsBarPanel.toolsBarPanelState")
  public static void injectToolsBarPanelState(ToolsBarPanel instance, PanelToggler toolsBarPanelState) {
    instance.toolsBarPanelState = toolsBarPanelState;
  }

  /**
   * Takes the same PanelStateController type that EmojiPanel receives for its own emojiPanelState
   * field. Whether the two panels get one shared object depends on what is bound, not on this
   * code.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.ToolsBarPanel.emojiPanelState")
  public static void injectEmojiPanelState(ToolsBarPanel instance,
      PanelStateController emojiPanelState) {
    instance.emojiPanelState = emojiPanelState;
  }
}
