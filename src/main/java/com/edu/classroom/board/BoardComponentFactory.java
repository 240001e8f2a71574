/*
 * Builds DefaultBoardFeature instances for Dagger. The factory keeps eleven providers, and each
 * get call constructs a bare feature through newComponent, then fills its fields one by one
 * through BoardFieldInjector, taking one value from each provider. Because BoardFieldInjector
 * accepts a BaseBoardPresenter, DefaultBoardFeature must be a subtype of it, and its fields are
 * only set after the constructor has returned. The createComponent, create and newComponent
 * methods each ask PatchProxy first; when the result is marked supported, that result is cast and
 * returned and the normal body is skipped.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoardComponentFactory implements Factory<DefaultBoardFeature> {
  /**
   * Static hook handed to every PatchProxy.proxy call in this class; being public and non-final,
   * it can be assigned from outside the class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Supplies the String that injectBoardId writes into the presenter's roomId field.
   */
  private final Provider<String> stringProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SettingConfig> settingProvider;

  private final Provider<AccountInfo> accountProvider;

  /**
   * Supplies the DoodleSubmitHandler that injectDoodleSession stores in the presenter's
   * dataProvider field.
   */
  private final Provider<DoodleSubmitHandler> doodleSessionProvider;

  private final Provider<MonitorReporter> doodleExporterProvider;

  /**
   * Supplies the DoodleLoadHandler that injectDoodleCanvas stores in the presenter's doodleSender
   * field.
   */
  private final Provider<DoodleLoadHandler> doodleCanvasProvider;

  private final Provider<MessageDispatcher> messageProvider;

  private final Provider<PageManager> pageApiProvider;

  private final Provider<GroupAuthProvider> authorizerProvider;

  /**
   * Supplies the VoidCallback that injectCallback stores in the presenter's boardProvider field.
   */
  private final Provider<VoidCallback> settingsProvider;

  public BoardComponentFactory(Provider<String> stringProvider, Provider<Context> contextProvider,
      Provider<SettingConfig> settingProvider, Provider<AccountInfo> accountProvider,
      Provider<DoodleSubmitHandler> doodleSessionProvider,
      Provider<MonitorReporter> doodleExporterProvider,
      Provider<DoodleLoadHandler> doodleCanvasProvider,
      Provider<MessageDispatcher> messageProvider, Provider<PageManager> pageApiProvider,
      Provider<GroupAuthProvider> authorizerProvider, Provider<VoidCallback> settingsProvider) {
    // Only the providers are stored here; no provider's get is called until createComponent runs.
    this.stringProvider = stringProvider;
    this.contextProvider = contextProvider;
    this.settingProvider = settingProvider;
    this.accountProvider = accountProvider;
    this.doodleSessionProvider = doodleSessionProvider;
    this.doodleExporterProvider = doodleExporterProvider;
    this.doodleCanvasProvider = doodleCanvasProvider;
    this.messageProvider = messageProvider;
    this.pageApiProvider = pageApiProvider;
    this.authorizerProvider = authorizerProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public DefaultBoardFeature get() {
    // Dagger's entry point delegates to createComponent, so direct calls and injected calls take
    // the same construction path.
    return createComponent();
  }

  public DefaultBoardFeature createComponent() {
    // An instance call with no arguments passes this and false; a supported result replaces the
    // whole build, and no provider is queried.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25884);
    if (result.isSupported) {
      return (DefaultBoardFeature) result.result;
    }
    // The feature is created before any provider is queried; if a provider's get throws, the
    // half-filled instance is dropped and the exception propagates to the caller.
    DefaultBoardFeature instance = newComponent();
    BoardFieldInjector.injectBoardId(instance, stringProvider.get());
    BoardFieldInjector.injectContext(instance, contextProvider.get());
    BoardFieldInjector.injectSettings(instance, settingProvider.get());
    BoardFieldInjector.injectAccount(instance, accountProvider.get());
    BoardFieldInjector.injectDoodleSession(instance, doodleSessionProvider.get());
    BoardFieldInjector.injectDoodleExporter(instance, doodleExporterProvider.get());
    BoardFieldInjector.injectDoodleCanvas(instance, doodleCanvasProvider.get());
    BoardFieldInjector.injectMessageDispatcher(instance, messageProvider.get());
    BoardFieldInjector.injectPageApi(instance, pageApiProvider.get());
    BoardFieldInjector.injectAuthorizer(instance, authorizerProvider.get());
    // The providers are queried once per build in this fixed order, so a provider with side
    // effects sees them in the same sequence on every call.
    BoardFieldInjector.injectCallback(instance, settingsProvider.get());
    return instance;
  }

  public static BoardComponentFactory create(Provider<String> stringProvider,
      Provider<Context> contextProvider, Provider<SettingConfig> settingProvider,
      Provider<AccountInfo> accountProvider,
      Provider<DoodleSubmitHandler> doodleSessionProvider,
      Provider<MonitorReporter> doodleExporterProvider,
      Provider<DoodleLoadHandler> doodleCanvasProvider,
      Provider<MessageDispatcher> messageProvider, Provider<PageManager> pageApiProvider,
      Provider<GroupAuthProvider> authorizerProvider, Provider<VoidCallback> settingsProvider) {
    // The static call boxes all eleven providers in declaration order, passes null as the target,
    // and passes true for a static method.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{stringProvider, contextProvider,
        settingProvider, accountProvider, doodleSessionProvider, doodleExporterProvider,
        doodleCanvasProvider, messageProvider, pageApiProvider, authorizerProvider,
        settingsProvider}, null, changeQuickRedirect, true, 25885);
    if (result.isSupported) {
      return (BoardComponentFactory) result.result;
    }
    return new BoardComponentFactory(stringProvider, contextProvider, settingProvider, accountProvider, doodleSessionProvider, doodleExporterProvider, doodleCanvasProvider, messageProvider, pageApiProvider, authorizerProvider, settingsProvider);
  }

  public static DefaultBoardFeature newComponent() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25886);
    if (result.isSupported) {
      return (DefaultBoardFeature) result.result;
    }
    // Uses only the no-argument constructor; every dependency reaches the feature through the
    // injector calls in createComponent.
    return new DefaultBoardFeature();
  }
}
