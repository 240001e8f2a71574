/*
 * Builds a PhotoSearchRepositoryImpl around a PhotoSearchFetcher through Dagger's Factory
 * contract. get() calls createViewModel(), which pulls a fetcher from the injected provider and
 * hands it to the static newInstance(). create() is the static way to build the factory itself.
 * Every method first asks PatchProxy whether the call is redirected; when result.isSupported is
 * true, it returns that result cast to the declared type instead of running its own body.
 */
package com.edu.android.daliketang.photosearch.factory;

import com.edu.android.photosearch.base.api.PhotoSearchFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PhotoSearchViewModelFactory implements Factory {
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public Object get() {
    return this.createViewModel();
  }

  private final Provider<PhotoSearchFetcher> fetcherProvider;

  public PhotoSearchViewModelFactory(Provider<PhotoSearchFetcher> provider) {
    this.fetcherProvider = provider;
  }

  public PhotoSearchRepositoryImpl createViewModel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14744);
    if (result.isSupported) {
      return (PhotoSearchRepositoryImpl) result.result;
    } else {
      // The provider is queried on every call, so each get() yields a newly constructed repository
      // unless the patch path answers.
      return newInstance(this.fetcherProvider.get());
    }
  }

  public static PhotoSearchViewModelFactory create(Provider<PhotoSearchFetcher> provider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, quickRedirect, true, 14745);
    if (result.isSupported) {
      return (PhotoSearchViewModelFactory) result.result;
    } else {
      return new PhotoSearchViewModelFactory(provider);
    }
  }

  public static PhotoSearchRepositoryImpl newInstance(PhotoSearchFetcher fetcher) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcher}, null, quickRedirect, true, 14746);
    if (result.isSupported) {
      return (PhotoSearchRepositoryImpl) result.result;
    } else {
      return new PhotoSearchRepositoryImpl(fetcher);
    }
  }
}
