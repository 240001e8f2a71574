/*
 * Dagger Factory<KeciDetailRepository> backed by a Provider of KeciDetailFetcher. create builds
 * the factory. Each get call then resolves a fetcher and builds a new repository through
 * newInstance, which can also be called directly with a ready fetcher. All three methods consult
 * PatchProxy first and return its result when it is supported.
 */
package com.edu.android.daliketang.mycourse.repository;

import com.edu.android.daliketang.mycourse.repository.fetcher.KeciDetailFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 本类自动生成，请不要手动修改
 */
public final class KeciDetailFactory implements Factory<KeciDetailRepository> {
  public static ChangeQuickRedirect quickRedirect;
  private final Provider<KeciDetailFetcher> fetcherProvider;

  public KeciDetailFactory(Provider<KeciDetailFetcher> fetcherProvider) {
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public KeciDetailRepository get() {
    // The instance form of the check passes this and false, unlike the static create and
    // newInstance, which pass null and true.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11813);
    if (result.isSupported) {
      return (KeciDetailRepository) result.result;
    }
    // A new KeciDetailRepository is created on every get; this factory keeps no cache.
    return newInstance(fetcherProvider.get());
  }

  public static KeciDetailFactory create(
      Provider<KeciDetailFetcher> fetcherProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcherProvider}, null, quickRedirect, true, 11814);
    if (result.isSupported) {
      return (KeciDetailFactory) result.result;
    }
    return new KeciDetailFactory(fetcherProvider);
  }

  public static KeciDetailRepository newInstance(KeciDetailFetcher fetcher) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcher}, null, quickRedirect, true, 11815);
    if (result.isSupported) {
      return (KeciDetailRepository) result.result;
    }
    // Whatever fetcher arrives, including one straight from the provider, goes into the
    // constructor unchecked.
    return new KeciDetailRepository(fetcher);
  }
}
