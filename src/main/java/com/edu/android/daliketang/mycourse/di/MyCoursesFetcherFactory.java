/*
 * Supplies Dagger with a MyCoursesFetcher built by the static
 * MyCourseViewModule.provideMyCoursesFetcher() from an ApiServiceHolder. get() runs getFetcher(),
 * which fetches a holder from the provider and passes it to the static provideFetcher(), which
 * calls the module and rejects null. Each public method first lets PatchProxy answer, and a
 * supported patched result replaces the normal path. create() and the constructor both build a
 * factory around the given provider, and nothing is cached between calls.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.repository.fetcher.MyCoursesFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyCoursesFetcherFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Queried on each getFetcher() call, so every unpatched get() looks up a holder afresh and
   * builds a new fetcher request to the module.
   */
  private final javax.inject.Provider<ApiServiceHolder> repositoryProvider;

  @Override
  public Object get() {
    return getFetcher();
  }

  public MyCoursesFetcherFactory(javax.inject.Provider<ApiServiceHolder> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public MyCoursesFetcher getFetcher() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11526);
    if (patchProxyResult.isSupported) {return (MyCoursesFetcher) patchProxyResult.result;}
    return provideFetcher(repositoryProvider.get());
  }

  public static MyCoursesFetcherFactory create(javax.inject.Provider<ApiServiceHolder> repositoryProvider) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{repositoryProvider}, null, patchRedirect, true, 11527);
    if (patchProxyResult.isSupported) {return (MyCoursesFetcherFactory) patchProxyResult.result;}
    return new MyCoursesFetcherFactory(repositoryProvider);
  }

  public static MyCoursesFetcher provideFetcher(ApiServiceHolder repository) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{repository}, null, patchRedirect, true, 11528);
    if (patchProxyResult.isSupported) {return (MyCoursesFetcher) patchProxyResult.result;}
    // A null from the module makes checkNotNull throw a NullPointerException with this message
    // instead of returning a null fetcher.
    return Preconditions.checkNotNull(
        MyCourseViewModule.provideMyCoursesFetcher(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
