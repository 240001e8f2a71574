/*
 * Hands out the SettingConfig from AppModule.INSTANCE through the Dagger factory get(), the
 * instance method createSettingService, or the static provideSettingService that
 * AppComponentImpl.getSettingService uses. Each path lets PatchProxy answer first.
 */
package com.edu.classroom.base.di;

import com.edu.classroom.base.setting.SettingConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class SettingServiceProvider implements dagger.internal.Factory {
  public static ChangeQuickRedirect patchRedirect;

  public SettingServiceProvider() {
  }

  public SettingConfig createSettingService() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, SettingServiceProvider.patchRedirect, false, 23454);
    return proxyResult.isSupported ? (SettingConfig)proxyResult.result : provideSettingService();
  }

  public static SettingConfig provideSettingService() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, SettingServiceProvider.patchRedirect, true, 23456);
    // checkNotNull rejects a null SettingConfig from AppModule with a NullPointerException rather
    // than returning it.
    return proxyResult.isSupported ? (SettingConfig)proxyResult.result : (SettingConfig)dagger.internal.Preconditions.checkNotNull(AppModule.INSTANCE.provideSettingService());
  }

  @Override
  public Object get() {
    return this.createSettingService();
  }
}
