/*
 * Builds PlaybackBoardFeature instances for Dagger. A PlaybackWrapperRegistry is passed to the
 * constructor, and then the same eleven fields as in the default board feature are filled through
 * BoardFieldInjector. Each get call takes one value from each of the twelve providers and returns
 * a new instance. Like the other factories, createFragment, create and newFragment check
 * PatchProxy first and return its result when it is marked supported.
 */
package com.edu.classroom.board;

import android.content.Context;

import com.edu.classroom.authorize.state.GroupAuthProvider;
import com.edu.classroom.base.account.AccountInfo;
import com.edu.classroom.base.setting.SettingConfig;
import com.edu.classroom.context.PlaybackWrapperRegistry;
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

public final class BoardFragmentFactory implements Factory<PlaybackBoardFeature> {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * This is the only provider consumed through the constructor; the other eleven feed field
   * injection after construction.
   */
  private final Provider<PlaybackWrapperRegistry> classroomProvider;

  /**
   * Supplies the String that ends up in the presenter's roomId field.
   */
  private final Provider<String> stringProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SettingConfig> settingProvider;

  private final Provider<AccountInfo> accountProvider;

  private final Provider<DoodleSubmitHandler> doodleSessionProvider;

  private final Provider<MonitorReporter> doodleExporterProvider;

  private final Provider<DoodleLoadHandler> doodleCanvasProvider;

  private final Provider<MessageDispatcher> messageProvider;

  private final Provider<PageManager> pageApiProvider;

  private final Provider<GroupAuthProvider> authorizerProvider;

  /**
   * Supplies the VoidCallback that injectCallback stores in the presenter's boardProvider field.
   */
  private final Provider<VoidCallback> settingsProvider;

  public BoardFragmentFactory(Provider<PlaybackWrapperRegistry> classroomProvider,
      Provider<String> stringProvider, Provider<Context> contextProvider,
      Provider<SettingConfig> settingProvider, Provider<AccountInfo> accountProvider,
      Provider<DoodleSubmitHandler> doodleSessionProvider,
      Provider<MonitorReporter> doodleExporterProvider,
      Provider<DoodleLoadHandler> doodleCanvasProvider,
      Provider<MessageDispatcher> messageProvider, Provider<PageManager> pageApiProvider,
      Provider<GroupAuthProvider> authorizerProvider, Provider<VoidCallback> settingsProvider) {
    this.classroomProvider = classroomProvider;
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
  public PlaybackBoardFeature get() {
    // Delegates so that Dagger and direct callers share one construction path.
    return createFragment();
  }

  public PlaybackBoardFeature createFragment() {
    // When a patch handles this call, no provider is queried and none of the steps below run.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25896);
    if (result.isSupported) {
      return (PlaybackBoardFeature) result.result;
    }
    // The registry is fetched and the instance built before any field provider is asked; if a
    // later provider throws, this instance is discarded.
    PlaybackBoardFeature instance = newFragment(classroomProvider.get());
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
    // Field injection runs in the same order as in BoardComponentFactory, so both feature types
    // reach an equivalent field state.
    BoardFieldInjector.injectCallback(instance, settingsProvider.get());
    return instance;
  }

  public static BoardFragmentFactory create(
      Provider<PlaybackWrapperRegistry> classroomProvider, Provider<String> stringProvider,
      Provider<Context> contextProvider, Provider<SettingConfig> settingProvider,
      Provider<AccountInfo> accountProvider,
      Provider<DoodleSubmitHandler> doodleSessionProvider,
      Provider<MonitorReporter> doodleExporterProvider,
      Provider<DoodleLoadHandler> doodleCanvasProvider,
      Provider<MessageDispatcher> messageProvider, Provider<PageManager> pageApiProvider,
      Provider<GroupAuthProvider> authorizerProvider, Provider<VoidCallback> settingsProvider) {
    // The twelve providers are boxed in parameter order, with the registry provider first, and the
    // target is null because the method is static.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{classroomProvider, stringProvider,
        contextProvider, settingProvider, accountProvider, doodleSessionProvider,
        doodleExporterProvider, doodleCanvasProvider, messageProvider, pageApiProvider,
        authorizerProvider, settingsProvider}, null, changeQuickRedirect, true, 25897);
    if (result.isSupported) {
      return (BoardFragmentFactory) result.result;
    }
    // Only stores the providers; nothing is fetched until get is called.
    return new BoardFragmentFactory(classroomProvider, stringProvider, contextProvider, settingProvider, accountProvider, doodleSessionProvider, doodleExporterProvider, doodleCanvasProvider, messageProvider, pageApiProvider, authorizerProvider, settingsProvider);
  }

  public static PlaybackBoardFeature newFragment(PlaybackWrapperRegistry registry) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{registry}, null,
        changeQuickRedirect, true, 25898);
    if (result.isSupported) {
      return (PlaybackBoardFeature) result.result;
    }
    // The registry is handed straight to the constructor, so the feature can use it during
    // construction, unlike the injected fields.
    return new PlaybackBoardFeature(registry);
  }
}
