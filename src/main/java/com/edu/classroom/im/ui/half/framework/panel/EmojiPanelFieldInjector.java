/*
 * Fills the six dependency fields of an EmojiPanel from outside it, one static method per field,
 * each a single assignment with no check. The panel receives a flag source, two
 * PanelStateController references, a text sender, a touch listener and a cache source. The methods
 * share no state and write distinct fields, so they can run in any order, and calling one again
 * replaces the earlier reference.
 */
package com.edu.classroom.im.ui.half.framework.panel;

import com.edu.classroom.im.ui.group.half.model.CacheSource;
import com.edu.classroom.im.ui.half.framework.callback.TextSender;
import com.edu.classroom.im.ui.half.framework.callback.TouchListener;
import com.edu.classroom.im.ui.half.framework.state.FlagsProvider;
import com.edu.classroom.im.ui.half.framework.state.PanelStateController;

import dagger.internal.InjectedFieldSignature;

public final class EmojiPanelFieldInjector {
  /**
   * The field is written directly, so it must stay visible from this package, and a null argument
   * is stored as given.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.framework.panel.EmojiPanel.visibilityModel")
  public static void injectVisibilityModel(EmojiPanel instance, FlagsProvider visibilityModel) {
    instance.visibilityModel = visibilityModel;
  }

  /**
   * Writes quickWordInfo, the field the annotation names. Both it and emojiPanelState take a
   * PanelStateController, so passing the arguments to the wrong setters would still compile.
   */
  @InjectedFieldSignature("com.edu.classroom.im.ui.half.framework.panel.EmojiPanel.quickWordInfo")
  public static void injectInputState(EmojiPanel instance, PanelStateController quickWordInfo) {
    instance.quickWordInfo = quickWordInfo;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.framework.panel.EmojiPanel.emojiPanelState")
  public static void injectAuxState(EmojiPanel instance, PanelStateController emojiPanelState) {
    instance.emojiPanelState = emojiPanelState;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.framework.panel.EmojiPanel.sendContentAction")
  public static void injectSendMessageAction(EmojiPanel instance, TextSender sendContentAction) {
    instance.sendContentAction = sendContentAction;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.framework.panel.EmojiPanel.touchController")
  public static void injectTouchController(EmojiPanel instance, TouchListener touchController) {
    instance.touchController = touchController;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.half.framework.panel.EmojiPanel.richTextModel")
  public static void injectGroupModel(EmojiPanel instance, CacheSource richTextModel) {
    instance.richTextModel = richTextModel;
  }
}
