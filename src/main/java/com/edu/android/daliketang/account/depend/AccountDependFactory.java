/*
 * A Dagger Factory for AccountDepend. create hands out one shared factory, and get, getDepend and
 * provideDepend chain down to AccountModule.Companion.provideAccountDepend. Each level first lets
 * a Robust patch supply the result.
 */
package com.edu.android.daliketang.account.depend;

import com.edu.android.common.module.depend.AccountDepend;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountDependFactory implements Factory<AccountDepend> {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Holder idiom: the single factory is built on first access to InstanceHolder, and JVM class
   * initialisation makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final AccountDependFactory instance =  new AccountDependFactory();
  }

  @Override
  public AccountDepend get() {
    return getDepend();
  }

  public static AccountDependFactory create() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3127);
    return proxyResult.isSupported ? (AccountDependFactory) proxyResult.result : InstanceHolder.instance;
  }

  public static AccountDepend provideDepend() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3128);
    // checkNotNull throws a NullPointerException with this message if the provider returns null.
    // This class caches nothing, so every get calls the provider again.
    return proxyResult.isSupported ? (AccountDepend) proxyResult.result : Preconditions.checkNotNull(AccountModule.Companion.provideAccountDepend(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public AccountDepend getDepend() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3126);
    return proxyResult.isSupported ? (AccountDepend) proxyResult.result : provideDepend();
  }
}
