/*
 * Supplies Dagger with a CourseMaterialListFetcher built from an ApiServiceHolder by the
 * CourseMaterialModule singleton. Dagger calls get(), which runs getFetcher(). That method takes a
 * holder from the provider and passes it to the static provideFetcher(), which asks the module and
 * rejects a null answer. Each public method first lets PatchProxy answer; when a patch reports it
 * is supported, its result is returned and the normal path is skipped. Nothing is cached, so each
 * unpatched get() does a fresh provider lookup and a fresh module call.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.repository.fetcher.CourseMaterialListFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CourseMaterialListFetcherFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Read again on every getFetcher() call, not once when the factory is built, so the provider
   * decides whether holders are shared.
   */
  private final javax.inject.Provider<ApiServiceHolder> repositoryProvider;

  @Override
  public Object get() {
    return getFetcher();
  }

  public CourseMaterialListFetcherFactory(javax.inject.Provider<ApiServiceHolder> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public CourseMaterialListFetcher getFetcher() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11101);
    if (patchProxyResult.isSupported) {return (CourseMaterialListFetcher) patchProxyResult.result;}
    return provideFetcher(repositoryProvider.get());
  }

  public static CourseMaterialListFetcherFactory create(javax.inject.Provider<ApiServiceHolder> repositoryProvider) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{repositoryProvider}, null, patchRedirect, true, 11102);
    if (patchProxyResult.isSupported) {return (CourseMaterialListFetcherFactory) patchProxyResult.result;}
    return new CourseMaterialListFetcherFactory(repositoryProvider);
  }

  public static CourseMaterialListFetcher provideFetcher(ApiServiceHolder repository) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{repository}, null, patchRedirect, true, 11103);
    if (patchProxyResult.isSupported) {return (CourseMaterialListFetcher) patchProxyResult.result;}
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of giving Dagger a null fetcher.
    return Preconditions.checkNotNull(
        CourseMaterialModule.INSTANCE.provideCourseMaterialListFetcher(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
