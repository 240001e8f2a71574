/*
 * Supplies TrioPkSettleViewModel instances built around a TrioPkSettleManager. The factory stores
 * the manager's provider, get() reads it and forwards to newInstance, and create builds the
 * factory itself. Every method consults PatchProxy through the static patchRedirect first and
 * returns the redirect's result when it is marked supported, skipping its own body.
 */
package com.edu.classroom.pk.ui.viewmodel;

import com.edu.classroom.pk.core.TrioPkSettleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrioPkSettleViewModelFactory implements Factory<TrioPkSettleViewModel> {
  public static ChangeQuickRedirect patchRedirect;
  private final Provider<TrioPkSettleManager> pkCoreProvider;

  public TrioPkSettleViewModelFactory(Provider<TrioPkSettleManager> pkCoreProvider) {
    this.pkCoreProvider = pkCoreProvider;
  }

  @Override
  public TrioPkSettleViewModel get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this,patchRedirect,false,36512);
    if( proxyResult.isSupported)
    {
        return  (TrioPkSettleViewModel)proxyResult.result;
    }
    // The manager is fetched on each get(), and a new view model wraps it every time.
    return newInstance(pkCoreProvider.get());
  }

  public static TrioPkSettleViewModelFactory create(Provider<TrioPkSettleManager> pkCoreProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pkCoreProvider},null,patchRedirect,true,36513);
    if(proxyResult.isSupported)
    {
        return  (TrioPkSettleViewModelFactory)proxyResult.result;
    }
    return new TrioPkSettleViewModelFactory(pkCoreProvider);
  }

  public static TrioPkSettleViewModel newInstance(TrioPkSettleManager pkCore) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pkCore},null,patchRedirect,true,36514);
    if(proxyResult.isSupported)
    {
        return  (TrioPkSettleViewModel)proxyResult.result;
    }
    return new TrioPkSettleViewModel(pkCore);
  }
}
