/*
 * Provides the ServiceLocator built by AppModule.INSTANCE. get() calls createNetworkService, which
 * falls back to the static provideNetworkService that AppComponentImpl.getNetworkService also
 * calls. A supported PatchProxy result short-circuits either method.
 */
package com.edu.classroom.base.di;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class NetworkServiceProvider implements dagger.internal.Factory {
  public static ChangeQuickRedirect patchRedirect;

  public NetworkServiceProvider() {
  }

  public ServiceLocator createNetworkService() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, NetworkServiceProvider.patchRedirect, false, 23451);
    return proxyResult.isSupported ? (ServiceLocator)proxyResult.result : provideNetworkService();
  }

  public static ServiceLocator provideNetworkService() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, NetworkServiceProvider.patchRedirect, true, 23453);
    // The value is fetched from AppModule on every call and passed through checkNotNull, so a null
    // module result throws NullPointerException here.
    return proxyResult.isSupported ? (ServiceLocator)proxyResult.result : (ServiceLocator)dagger.internal.Preconditions.checkNotNull(AppModule.INSTANCE.provideNetworkService());
  }

  @Override
  public Object get() {
    return this.createNetworkService();
  }
}
