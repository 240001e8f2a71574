/*
 * Static setters that write injected dependencies straight into fields of a BaseBoardPresenter.
 * Both board-feature factories call all eleven of them, in the same order, right after
 * construction. Each InjectedFieldSignature names the field being written. The methods only
 * assign, with no null check, so whatever a provider returns, null included, is stored as is.
 */
package com.edu.classroom.board;

import android.content.Context;

import com.edu.classroom.authorize.state.GroupAuthProvider;
import com.edu.classroom.base.account.AccountInfo;
import com.edu.classroom.base.setting.SettingConfig;
import com.edu.classroom.doodle.listener.DoodleLoadHandler;
import com.edu.classroom.doodle.listener.DoodleSubmitHandler;
import com.edu.classroom.doodle.out.MonitorReporter;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.page.api.PageManager;

import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;

public final class BoardFieldInjector {
  @Named
  @InjectedFieldSignature("com.edu.classroom.board.BaseBoardPresenter.roomId")
  public static void injectBoardId(BaseBoardPresenter instance, String roomId) {
    // The field is written directly from this class, so roomId must stay accessible within this
    // package.
    instance.roomId = roomId;
  }

  @InjectedFieldSignature("com.edu.classroom.board.BaseBoardPresenter.context")
  public static void injectContext(BaseBoardPresenter instance, Context context) {
    instance.context = context;
  }

  @InjectedFieldSignature("com.edu.classroom.board.BaseBoardPresenter.settingProvider")
  public static void injectSettings(BaseBoardPresenter instance,
      SettingConfig settingProvider) {
    // The parameter is a SettingConfig value, not a provider, even though the field is called
    // settingProvider.
    instance.settingProvider = settingProvider;
  }

  @InjectedFieldSignature("com.edu.classroom.board.BaseBoardPresenter.accountInfo")
  public static void injectAccount(BaseBoardPresenter instance,
      AccountInfo accountInfo) {
    instance.accountInfo = accountInfo;
  }

  @InjectedFieldSignature("com.edu.classroom.board.BaseBoardPresenter.dataProvider")
  public static void injectDoodleSession(BaseBoardPresenter instance,
      DoodleSubmitHandler dataProvider) {
    // The method name and the field differ: this stores the DoodleSubmitHandler in dataProvider.
    instance.dataProvider = dataProvider;
  }

  @InjectedFieldSignature("com.edu.classroom.board.BaseBoardPresenter.doodleLogger")
  public static void injectDoodleExporter(BaseBoardPresenter instance,
      MonitorReporter doodleLogger) {
    // Stores the MonitorReporter in doodleLogger, although the method is named
    // injectDoodleExporter.
    instance.doodleLogger = doodleLogger;
  }

  @InjectedFieldSignature("com.edu.classroom.board.BaseBoardPresenter.doodleSender")
  public static void injectDoodleCanvas(BaseBoardPresenter instance,
      DoodleLoadHandler doodleSender) {
    // Stores the DoodleLoadHandler in doodleSender, although the method is named
    // injectDoodleCanvas.
    instance.doodleSender = doodleSender;
  }

  @InjectedFieldSignature("com.edu.classroom.board.BaseBoardPresenter.messageDispatcher")
  public static void injectMessageDispatcher(BaseBoardPresenter instance,
      MessageDispatcher messageDispatcher) {
    instance.messageDispatcher = messageDispatcher;
  }

  @InjectedFieldSignature("com.edu.classroom.board.BaseBoardPresenter.pageManager")
  public static void injectPageApi(BaseBoardPresenter instance,
      PageManager pageManager) {
    instance.pageManager = pageManager;
  }

  @InjectedFieldSignature("com.edu.classroom.board.BaseBoardPresenter.authorizeManager")
  public static void injectAuthorizer(BaseBoardPresenter instance,
      GroupAuthProvider authorizeManager) {
    instance.authorizeManager = authorizeManager;
  }

  @InjectedFieldSignature("com.edu.classroom.board.BaseBoardPresenter.boardProvider")
  public static void injectCallback(BaseBoardPresenter instance,
      VoidCallback callback) {
    // The callback lands in the boardProvider field; a later call on the same instance overwrites
    // it.
    instance.boardProvider = callback;
  }
}
