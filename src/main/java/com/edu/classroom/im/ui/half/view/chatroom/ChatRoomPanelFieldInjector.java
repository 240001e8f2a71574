/*
 * Fills the eleven dependency fields of a ChatRoomPanel, one static method per field, each a
 * single assignment with no validation and no return. The panel gets two chat item sources
 * (atMsgData and newMsgData) and three panel state objects for the tools bar, the input panel and
 * teacher-only mode. It also gets four callbacks (a data change binder, a touch listener, a
 * teacher-only controller and a boolean result listener), a cache source and the scene. The
 * methods share nothing, so calls may come in any order, and each repeat replaces the field.
 */
package com.edu.classroom.im.ui.half.view.chatroom;

import com.edu.classroom.core.Scene;
import com.edu.classroom.im.ui.group.half.model.CacheSource;
import com.edu.classroom.im.ui.half.framework.callback.ApiBinder;
import com.edu.classroom.im.ui.half.framework.callback.BooleanResultListener;
import com.edu.classroom.im.ui.half.framework.callback.TeacherOnlyController;
import com.edu.classroom.im.ui.half.framework.callback.TouchListener;
import com.edu.classroom.im.ui.half.framework.state.ChatItemProvider;
import com.edu.classroom.im.ui.half.framework.state.ChatItemSource;
import com.edu.classroom.im.ui.half.framework.state.PanelCloser;
import com.edu.classroom.im.ui.half.framework.state.PanelOpener;
import com.edu.classroom.im.ui.half.framework.state.PanelToggler;

import dagger.internal.InjectedFieldSignature;

public final class ChatRoomPanelFieldInjector {
  /**
   * atMsgData and newMsgData have different types, ChatItemProvider and ChatItemSource. Neither
   * setter accepts the other's argument without a cast unless one object implements both types.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanel.atMsgData")
  public static void injectAtMsgData(ChatRoomPanel instance, ChatItemProvider atMsgData) {
    instance.atMsgData = atMsgData;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanel.newMsgData")
  public static void injectNewMsgData(ChatRoomPanel instance, ChatItemSource newMsgData) {
    instance.newMsgData = newMsgData;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanel.toolsBarPanelState")
  public static void injectToolsBarPanelState(ChatRoomPanel instance, PanelToggler toolsBarPanelState) {
    instance.toolsBarPanelState = toolsBarPanelState;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanel.listenChatDataChangeAction")
  public static void injectListenChatDataChangeAction(ChatRoomPanel instance,
      ApiBinder listenChatDataChangeAction) {
    instance.listenChatDataChangeAction = listenChatDataChangeAction;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanel.inputPanelState")
  public static void injectInputPanelState(ChatRoomPanel instance, PanelCloser inputPanelState) {
    instance.inputPanelState = inputPanelState;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanel.touchController")
  public static void injectMessageAction(ChatRoomPanel instance, TouchListener touchController) {
    instance.touchController = touchController;
  }

  /**
   * teacherOnlyState and teacherOnlyAction are separate fields: this one takes a PanelOpener, the
   * next a TeacherOnlyController, so one object fills both only if it implements both.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanel.teacherOnlyState")
  public static void injectTeacherOnlyState(ChatRoomPanel instance, PanelOpener teacherOnlyState) {
    instance.teacherOnlyState = teacherOnlyState;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanel.teacherOnlyAction")
  public static void injectTeacherOnlyAction(ChatRoomPanel instance,
      TeacherOnlyController teacherOnlyAction) {
    instance.teacherOnlyAction = teacherOnlyAction;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanel.chatListSafeEnsureAction")
  public static void injectChatListSafeEnsureAction(ChatRoomPanel instance,
      BooleanResultListener chatListSafeEnsureAction) {
    instance.chatListSafeEnsureAction = chatListSafeEnsureAction;
  }

  /**
   * Writes richTextModel from a CacheSource, the same field name and type that EmojiPanel receives
   * through its own injector.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanel.richTextModel")
  public static void injectGroupModel(ChatRoomPanel instance, CacheSource richTextModel) {
    instance.richTextModel = richTextModel;
  }

  /**
   * The direct assignment needs the field visible from this package, which holds as long as
   * ChatRoomPanel stays in the same package or keeps the field public.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanel.scene")
  public static void injectScene(ChatRoomPanel instance, Scene scene) {
    instance.scene = scene;
  }
}
