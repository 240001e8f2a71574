/*
 * Injects five collaborators into an existing TalkASRView, one field per static setter: a
 * PanelStateHolder, a TextSender, a PermissionRequester, a TouchListener and a FlagsProvider. Each
 * setter's target field is the one named in its @InjectedFieldSignature string, which also matches
 * its parameter name, so locate a field by that string and the parameter type.
 */
package com.edu.classroom.im.ui.view.widget;

import com.edu.classroom.im.ui.half.framework.callback.PermissionRequester;
import com.edu.classroom.im.ui.half.framework.callback.TextSender;
import com.edu.classroom.im.ui.half.framework.callback.TouchListener;
import com.edu.classroom.im.ui.half.framework.state.FlagsProvider;
import com.edu.classroom.im.ui.half.framework.state.PanelStateHolder;

import dagger.internal.InjectedFieldSignature;

public final class TalkASRViewMembersInjector {
  @InjectedFieldSignature("com.edu.classroom.im.ui.view.widget.TalkASRView.sttPanelState")
  public static void injectAsrController(TalkASRView instance, PanelStateHolder sttPanelState) {
    instance.sttPanelState = sttPanelState;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.view.widget.TalkASRView.sendAction")
  public static void injectAsrCallback(TalkASRView instance, TextSender sendAction) {
    instance.sendAction = sendAction;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.view.widget.TalkASRView.permissionAgent")
  public static void injectAsrState(TalkASRView instance, PermissionRequester permissionAgent) {
    instance.permissionAgent = permissionAgent;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.view.widget.TalkASRView.touchController")
  public static void injectAsrListener(TalkASRView instance, TouchListener touchController) {
    instance.touchController = touchController;
  }

  @InjectedFieldSignature("com.edu.classroom.im.ui.view.widget.TalkASRView.visibilityModel")
  public static void injectAsrSession(TalkASRView instance, FlagsProvider visibilityModel) {
    instance.visibilityModel = visibilityModel;
  }
}
