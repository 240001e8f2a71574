/*
 * Supplies the AccountInfo held by AppModule.INSTANCE in two ways: as a Dagger factory through
 * get(), and through the static provideAccountService that AppComponentImpl calls directly. Each
 * method asks PatchProxy first, and runs its own body only when that result is not supported.
 */
package com.edu.classroom.base.di;

import com.edu.classroom.base.account.AccountInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class AccountServiceProvider implements dagger.internal.Factory {
  public static ChangeQuickRedirect patchRedirect;

  public AccountServiceProvider() {
  }

  public AccountInfo createAccountService() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, AccountServiceProvider.patchRedirect, false, 23436);
    return proxyResult.isSupported ? (AccountInfo)proxyResult.result : provideAccountService();
  }

  public static AccountInfo provideAccountService() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, AccountServiceProvider.patchRedirect, true, 23438);
    // checkNotNull makes a null AccountInfo from AppModule fail here with a NullPointerException
    // instead of reaching callers.
    return proxyResult.isSupported ? (AccountInfo)proxyResult.result : (AccountInfo)dagger.internal.Preconditions.checkNotNull(AppModule.INSTANCE.provideAccountService());
  }

  @Override
  public Object get() {
    return this.createAccountService();
  }
}
