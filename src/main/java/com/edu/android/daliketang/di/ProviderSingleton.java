/*
 * Serves as a Factory for RetrofitProvider in which get() delegates to getProduct, which calls
 * newProduct, so each request returns a newly constructed RetrofitProvider. Only the factory
 * itself is shared: getInstance returns the one ProviderSingleton held by the nested Holder class.
 * The JVM creates that instance when Holder is first initialized, on the first getInstance call,
 * and class initialization runs once even under concurrent calls. Each method first lets
 * PatchProxy return a result instead.
 */
package com.edu.android.daliketang.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ProviderSingleton implements Factory<RetrofitProvider> {

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public RetrofitProvider get() {
    return getProduct();
  }

  public RetrofitProvider getProduct() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13251);
    if (proxy.isSupported) {
      return (RetrofitProvider) proxy.result;
    }
    return newProduct();
  }

  public static ProviderSingleton getInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13252);
    if (proxy.isSupported) {
      return (ProviderSingleton) proxy.result;
    }
    return Holder.instance;
  }

  public static RetrofitProvider newProduct() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13253);
    if (proxy.isSupported) {
      return (RetrofitProvider) proxy.result;
    }
    return new RetrofitProvider();
  }

  private static final class Holder {

    /**
     * Initialized once, on first access to Holder, which happens only in getInstance.
     */
    private static final ProviderSingleton instance = new ProviderSingleton();
  }
}
