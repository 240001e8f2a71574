/*
 * Implements AppComponent by forwarding each getter to the static provide method of the matching
 * provider class, which reads AppModule.INSTANCE. createComponent is the entry point: it builds an
 * AppComponentFactory whose create returns a new AppComponentImpl, so each call yields a separate
 * component. Nothing is cached here, so every getter call goes through to AppModule again. Every
 * method lets PatchProxy supply the result first.
 */
package com.edu.classroom.base.di;

import android.content.Context;

import com.edu.classroom.base.account.AccountInfo;
import com.edu.classroom.base.config.thread.ExecutorProvider;
import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.base.setting.SettingConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class AppComponentImpl implements AppComponent {
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Private, so instances come only from AppComponentFactory.create, which can call it as a nested
   * class.
   */
  private AppComponentImpl() {
  }

  public static AppComponent createComponent() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, AppComponentImpl.patchRedirect, true, 23461);
    // When the patch result is supported it is returned as is, and no factory or component is
    // created.
    return (AppComponent)(proxyResult.isSupported ? (AppComponent)proxyResult.result : (new AppComponentImpl.AppComponentFactory()).create());
  }

  @Override
  public Context getContext() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, AppComponentImpl.patchRedirect, false, 23462);
    return (Context)(proxyResult.isSupported ? (Context)proxyResult.result : ContextProvider.provideContext());
  }

  @Override
  public ServiceLocator getNetworkService() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, AppComponentImpl.patchRedirect, false, 23463);
    return (ServiceLocator)(proxyResult.isSupported ? (ServiceLocator)proxyResult.result : NetworkServiceProvider.provideNetworkService());
  }

  @Override
  public AccountInfo getAccountService() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, AppComponentImpl.patchRedirect, false, 23464);
    // Calls the static provider method rather than a provider instance, so a null from AppModule
    // throws in checkNotNull before this getter returns.
    return (AccountInfo)(proxyResult.isSupported ? (AccountInfo)proxyResult.result : AccountServiceProvider.provideAccountService());
  }

  @Override
  public SettingConfig getSettingService() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, AppComponentImpl.patchRedirect, false, 23466);
    return (SettingConfig)(proxyResult.isSupported ? (SettingConfig)proxyResult.result : SettingServiceProvider.provideSettingService());
  }

  @Override
  public ExecutorProvider getThreadConfig() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, AppComponentImpl.patchRedirect, false, 23469);
    return (ExecutorProvider)(proxyResult.isSupported ? (ExecutorProvider)proxyResult.result : ThreadConfigProvider.provideThreadConfig());
  }

  public static final class AppComponentFactory {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Private, so only the outer class, through createComponent, builds a factory.
     */
    private AppComponentFactory() {
    }

    public AppComponent create() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, AppComponentImpl.AppComponentFactory.patchRedirect, false, 23470);
      return (AppComponent)(proxyResult.isSupported ? (AppComponent)proxyResult.result : new AppComponentImpl());
    }
  }
}
