/*
 * Factory that yields MyBankeRepositoryImpl, built from a MyKeciListFetcher, for Dagger. The
 * fetcher provider is kept as the sole field. get pulls from it and passes the fetcher to
 * newInstance, which constructs the implementation, so no instance is reused across get calls.
 * create is the static way to obtain the factory. All methods return a supported PatchProxy result
 * in place of their own body.
 */
package com.edu.android.daliketang.mycourse.repository;

import com.edu.android.daliketang.mycourse.repository.fetcher.MyKeciListFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 本类自动生成，请不要手动修改
 */
public final class MyKeciListFactory implements Factory<MyBankeRepositoryImpl> {
  public static ChangeQuickRedirect quickRedirect;
  /**
   * Although the product is MyBankeRepositoryImpl, the dependency injected is a MyKeciListFetcher
   * provider.
   */
  private final Provider<MyKeciListFetcher> fetcherProvider;

  public MyKeciListFactory(Provider<MyKeciListFetcher> fetcherProvider) {
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public MyBankeRepositoryImpl get() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11833);
    if (result.isSupported) {
      return (MyBankeRepositoryImpl) result.result;
    }
    // A fresh fetcher lookup and a fresh MyBankeRepositoryImpl happen on each call.
    return newInstance(fetcherProvider.get());
  }

  public static MyKeciListFactory create(
      Provider<MyKeciListFetcher> fetcherProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcherProvider}, null, quickRedirect, true, 11834);
    if (result.isSupported) {
      return (MyKeciListFactory) result.result;
    }
    return new MyKeciListFactory(fetcherProvider);
  }

  public static MyBankeRepositoryImpl newInstance(MyKeciListFetcher fetcher) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcher}, null, quickRedirect, true, 11835);
    if (result.isSupported) {
      return (MyBankeRepositoryImpl) result.result;
    }
    // The repository wraps the fetcher exactly as passed; a null fetcher is not rejected here.
    return new MyBankeRepositoryImpl(fetcher);
  }
}
