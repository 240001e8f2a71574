/*
 * Dagger factory producing QaClassListRepository from a QaClassListFetcher. create stores the
 * provider in a new factory. get asks the provider for a fetcher and hands it to newInstance,
 * which builds a new repository on every call. Each method starts with a PatchProxy check that can
 * supply the return value and skip the rest of the body.
 */
package com.edu.android.daliketang.mycourse.repository;

import com.edu.android.daliketang.mycourse.repository.fetcher.QaClassListFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 本类自动生成，请不要手动修改
 */
public final class QaClassListFactory implements Factory<QaClassListRepository> {
  public static ChangeQuickRedirect quickRedirect;
  /**
   * Queried once per get; the factory itself keeps no repository or fetcher between calls.
   */
  private final Provider<QaClassListFetcher> fetcherProvider;

  public QaClassListFactory(Provider<QaClassListFetcher> fetcherProvider) {
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public QaClassListRepository get() {
    // The receiver this and an empty argument array go to PatchProxy; a supported result is cast
    // and returned.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11846);
    if (result.isSupported) {
      return (QaClassListRepository) result.result;
    }
    return newInstance(fetcherProvider.get());
  }

  public static QaClassListFactory create(
      Provider<QaClassListFetcher> fetcherProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcherProvider}, null, quickRedirect, true, 11847);
    if (result.isSupported) {
      return (QaClassListFactory) result.result;
    }
    // Only the PatchProxy check distinguishes create from calling the constructor directly.
    return new QaClassListFactory(fetcherProvider);
  }

  public static QaClassListRepository newInstance(QaClassListFetcher fetcher) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcher}, null, quickRedirect, true, 11848);
    if (result.isSupported) {
      return (QaClassListRepository) result.result;
    }
    // Constructs a new QaClassListRepository around the given fetcher with no null check or
    // caching.
    return new QaClassListRepository(fetcher);
  }
}
