/*
 * Dagger factory that builds a PhotoSearchFetcher from an ApiServiceHolder. get() pulls the holder
 * from dependencyProvider on each call and hands it to provideFetcher, which calls the static
 * PhotoSearchModule.provideFetcher and rejects a null return. create() wraps a provider. Each
 * public method first lets PatchProxy return a result instead.
 */
package com.edu.android.daliketang.photosearch.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.photosearch.base.api.PhotoSearchFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhotoSearchFetcherFactory implements Factory<PhotoSearchFetcher> {
  /**
   * Nothing is cached in this class: each get() fetches the holder again and calls provideFetcher
   * again.
   */
  private final Provider<ApiServiceHolder> dependencyProvider;

  public PhotoSearchFetcherFactory(Provider<ApiServiceHolder> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static ChangeQuickRedirect patchRedirect;

  @Override
  public PhotoSearchFetcher get() {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[0], this, patchRedirect, false, 14736);
    if (proxy.isSupported) {
      return (PhotoSearchFetcher) proxy.result;
    }
    return provideFetcher(dependencyProvider.get());
  }

  public static PhotoSearchFetcherFactory create(
      Provider<ApiServiceHolder> dependencyProvider) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{dependencyProvider}, null, patchRedirect, true, 14737);
    if (proxy.isSupported) {
      return (PhotoSearchFetcherFactory) proxy.result;
    }
    return new PhotoSearchFetcherFactory(dependencyProvider);
  }

  public static PhotoSearchFetcher provideFetcher(ApiServiceHolder dependency) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{dependency}, null, patchRedirect, true, 14738);
    if (proxy.isSupported) {
      return (PhotoSearchFetcher) proxy.result;
    }
    // A null fetcher fails here with a NullPointerException carrying this message instead of being
    // injected.
    return Preconditions.checkNotNull(PhotoSearchModule.provideFetcher(dependency), "Cannot return null from a non-@Nullable @Provides method");
  }
}
