/*
 * Exposes the Context from AppModule.INSTANCE through the Dagger factory get() and through the
 * static provideContext, which AppComponentImpl.getContext also uses. PatchProxy is checked first
 * in each method.
 */
package com.edu.classroom.base.di;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ContextProvider implements dagger.internal.Factory {
  public static ChangeQuickRedirect patchRedirect;

  public ContextProvider() {
  }

  public Context createContext() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, ContextProvider.patchRedirect, false, 23445);
    return proxyResult.isSupported ? (Context)proxyResult.result : provideContext();
  }

  public static Context provideContext() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, ContextProvider.patchRedirect, true, 23447);
    // checkNotNull turns a null Context from AppModule into an immediate NullPointerException.
    return proxyResult.isSupported ? (Context)proxyResult.result : (Context)dagger.internal.Preconditions.checkNotNull(AppModule.INSTANCE.provideContext());
  }

  @Override
  public Object get() {
    return this.createContext();
  }
}
