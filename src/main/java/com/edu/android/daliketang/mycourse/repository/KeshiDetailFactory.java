/*
 * Dagger factory that produces a KeshiDetailRepository from a KeshiDetailFetcher. The fetcher
 * provider is the only state; get resolves it and delegates to the static newInstance, which wraps
 * the fetcher in a fresh repository. create exists so generated code can build the factory from a
 * provider. Every method returns PatchProxy's result whenever that check reports support.
 */
package com.edu.android.daliketang.mycourse.repository;

import com.edu.android.daliketang.mycourse.repository.fetcher.KeshiDetailFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 本类自动生成，请不要手动修改
 */
public final class KeshiDetailFactory implements Factory<KeshiDetailRepository> {
  public static ChangeQuickRedirect quickRedirect;
  /**
   * Final provider field, read once per get call and never replaced.
   */
  private final Provider<KeshiDetailFetcher> fetcherProvider;

  public KeshiDetailFactory(Provider<KeshiDetailFetcher> fetcherProvider) {
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public KeshiDetailRepository get() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11822);
    if (result.isSupported) {
      return (KeshiDetailRepository) result.result;
    }
    // Delegating to newInstance keeps get and direct construction on one path, which is also
    // redirectable through PatchProxy.
    return newInstance(fetcherProvider.get());
  }

  public static KeshiDetailFactory create(
      Provider<KeshiDetailFetcher> fetcherProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcherProvider}, null, quickRedirect, true, 11823);
    if (result.isSupported) {
      return (KeshiDetailFactory) result.result;
    }
    return new KeshiDetailFactory(fetcherProvider);
  }

  /**
   * A static entry point for callers that already hold a fetcher and do not need a provider.
   */
  public static KeshiDetailRepository newInstance(KeshiDetailFetcher fetcher) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcher}, null, quickRedirect, true, 11824);
    if (result.isSupported) {
      return (KeshiDetailRepository) result.result;
    }
    // Passes the fetcher to the constructor unchanged, null included.
    return new KeshiDetailRepository(fetcher);
  }
}
