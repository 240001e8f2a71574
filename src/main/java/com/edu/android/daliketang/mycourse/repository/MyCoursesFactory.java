/*
 * Dagger factory whose product is MyCoursesRepositoryImpl, built from a MyCoursesFetcher. create
 * wraps the fetcher provider. get takes a fetcher from it and calls newInstance, so every get
 * constructs a new implementation. Each of the three methods first runs a PatchProxy check and,
 * when it is supported, casts and returns that result instead.
 */
package com.edu.android.daliketang.mycourse.repository;

import com.edu.android.daliketang.mycourse.repository.fetcher.MyCoursesFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 本类自动生成，请不要手动修改
 */
public final class MyCoursesFactory implements Factory<MyCoursesRepositoryImpl> {
  public static ChangeQuickRedirect quickRedirect;
  /**
   * Resolved lazily inside get rather than at construction, so the fetcher is only requested when
   * a repository is needed.
   */
  private final Provider<MyCoursesFetcher> fetcherProvider;

  public MyCoursesFactory(Provider<MyCoursesFetcher> fetcherProvider) {
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public MyCoursesRepositoryImpl get() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11838);
    if (result.isSupported) {
      return (MyCoursesRepositoryImpl) result.result;
    }
    // Two calls to get yield two distinct MyCoursesRepositoryImpl objects unless the PatchProxy
    // branch returns something else.
    return newInstance(fetcherProvider.get());
  }

  public static MyCoursesFactory create(Provider<MyCoursesFetcher> fetcherProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcherProvider}, null, quickRedirect, true, 11839);
    if (result.isSupported) {
      return (MyCoursesFactory) result.result;
    }
    return new MyCoursesFactory(fetcherProvider);
  }

  public static MyCoursesRepositoryImpl newInstance(MyCoursesFetcher fetcher) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcher}, null, quickRedirect, true, 11840);
    if (result.isSupported) {
      return (MyCoursesRepositoryImpl) result.result;
    }
    // The fetcher goes into the constructor directly, with no validation.
    return new MyCoursesRepositoryImpl(fetcher);
  }
}
