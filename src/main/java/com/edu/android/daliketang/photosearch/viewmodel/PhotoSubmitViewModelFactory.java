/*
 * Supplies PhotoSubmitViewModel instances to Dagger, each built around a PhotoSearchRepository
 * taken from an injected provider. get() calls createViewModel(), which resolves the repository
 * and passes it to the static newInstance(). create() is the static constructor of the factory.
 * All three creating methods begin with a PatchProxy check and return its cast result when
 * isSupported is true, so the plain construction runs only when no redirect answers.
 */
package com.edu.android.daliketang.photosearch.viewmodel;

import com.edu.android.photosearch.base.repository.PhotoSearchRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PhotoSubmitViewModelFactory implements Factory {
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public Object get() {
    return this.createViewModel();
  }

  private final Provider<PhotoSearchRepository> repositoryProvider;

  public PhotoSubmitViewModelFactory(Provider<PhotoSearchRepository> provider) {
    this.repositoryProvider = provider;
  }

  public PhotoSubmitViewModel createViewModel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14846);
    if (result.isSupported) {
      return (PhotoSubmitViewModel) result.result;
    } else {
      // A fresh repository lookup happens on each call; whether it returns a shared instance is up
      // to the provider.
      return newInstance(this.repositoryProvider.get());
    }
  }

  public static PhotoSubmitViewModelFactory create(Provider<PhotoSearchRepository> provider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, quickRedirect, true, 14847);
    if (result.isSupported) {
      return (PhotoSubmitViewModelFactory) result.result;
    } else {
      return new PhotoSubmitViewModelFactory(provider);
    }
  }

  public static PhotoSubmitViewModel newInstance(PhotoSearchRepository photoSearchRepository) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{photoSearchRepository}, null, quickRedirect, true, 14848);
    if (result.isSupported) {
      return (PhotoSubmitViewModel) result.result;
    } else {
      return new PhotoSubmitViewModel(photoSearchRepository);
    }
  }
}
