/*
 * Dagger factory that turns a CourseMaterialListFetcher into a CourseMaterialRepository. get pulls
 * a fetcher from the provider and passes it to newInstance, so every get call constructs a new
 * repository. create only wraps the provider in a new factory. Each method first asks PatchProxy,
 * and a supported result replaces its normal body.
 */
package com.edu.android.daliketang.mycourse.repository;

import com.edu.android.daliketang.mycourse.repository.fetcher.CourseMaterialListFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 本类自动生成，请不要手动修改
 */
public final class CourseMaterialListFactory implements Factory<CourseMaterialRepository> {
  /**
   * Static redirect hook shared by all three methods: get passes this as the target, while create
   * and newInstance pass null because they are static.
   */
  public static ChangeQuickRedirect quickRedirect;
  private final Provider<CourseMaterialListFetcher> fetcherProvider;

  public CourseMaterialListFactory(Provider<CourseMaterialListFetcher> fetcherProvider) {
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public CourseMaterialRepository get() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11808);
    if (result.isSupported) {
      return (CourseMaterialRepository) result.result;
    }
    // The provider is queried on each call, so whether repositories share one fetcher depends on
    // how that fetcher is bound.
    return newInstance(fetcherProvider.get());
  }

  public static CourseMaterialListFactory create(
      Provider<CourseMaterialListFetcher> fetcherProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcherProvider}, null, quickRedirect, true, 11809);
    if (result.isSupported) {
      return (CourseMaterialListFactory) result.result;
    }
    return new CourseMaterialListFactory(fetcherProvider);
  }

  public static CourseMaterialRepository newInstance(CourseMaterialListFetcher fetcher) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcher}, null, quickRedirect, true, 11810);
    if (result.isSupported) {
      return (CourseMaterialRepository) result.result;
    }
    // The fetcher is passed to the constructor as given, with no null check here.
    return new CourseMaterialRepository(fetcher);
  }
}
