/*
 * Builds KeciPreviewRepository instances for Dagger. The factory keeps only the fetcher provider,
 * and create wraps it. get asks that provider for a KeciPreviewFetcher and forwards it to
 * newInstance, so repeated get calls give separate repositories. Before normal work, each method
 * offers its arguments to PatchProxy and returns the supported result instead.
 */
package com.edu.android.daliketang.mycourse.repository;

import com.edu.android.daliketang.mycourse.repository.fetcher.KeciPreviewFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 本类自动生成，请不要手动修改
 */
public final class KeciPreviewFactory implements Factory<KeciPreviewRepository> {
  public static ChangeQuickRedirect quickRedirect;
  /**
   * Held for the factory's lifetime and queried afresh on every get call.
   */
  private final Provider<KeciPreviewFetcher> fetcherProvider;

  public KeciPreviewFactory(Provider<KeciPreviewFetcher> fetcherProvider) {
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public KeciPreviewRepository get() {
    // When the check is supported, its result is cast to KeciPreviewRepository and returned
    // without touching the provider.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11818);
    if (result.isSupported) {
      return (KeciPreviewRepository) result.result;
    }
    return newInstance(fetcherProvider.get());
  }

  public static KeciPreviewFactory create(
      Provider<KeciPreviewFetcher> fetcherProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcherProvider}, null, quickRedirect, true, 11819);
    if (result.isSupported) {
      return (KeciPreviewFactory) result.result;
    }
    // create adds nothing beyond the constructor besides the PatchProxy check.
    return new KeciPreviewFactory(fetcherProvider);
  }

  public static KeciPreviewRepository newInstance(KeciPreviewFetcher fetcher) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcher}, null, quickRedirect, true, 11820);
    if (result.isSupported) {
      return (KeciPreviewRepository) result.result;
    }
    // No caching or null check, so each call yields a distinct repository around the given
    // fetcher.
    return new KeciPreviewRepository(fetcher);
  }
}
