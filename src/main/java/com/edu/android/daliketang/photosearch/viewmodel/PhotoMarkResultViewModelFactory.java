/*
 * Creates a PhotoMarkResultViewModel from a PhotoSearchRepository for Dagger's Factory interface.
 * get() routes through createViewModel(), which fetches the repository from its provider and
 * builds the view model via the static newInstance(). create() constructs the factory from a
 * provider. Before doing its own work, each method consults PatchProxy and, if that reports
 * isSupported, returns the redirected value in place of its own result.
 */
package com.edu.android.daliketang.photosearch.viewmodel;

import com.edu.android.photosearch.base.repository.PhotoSearchRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PhotoMarkResultViewModelFactory implements Factory {
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public Object get() {
    return this.createViewModel();
  }

  /**
   * Read lazily: the repository is requested from this provider only when a view model is built,
   * not when the factory is constructed.
   */
  private final Provider<PhotoSearchRepository> repositoryProvider;

  public PhotoMarkResultViewModelFactory(Provider<PhotoSearchRepository> provider) {
    this.repositoryProvider = provider;
  }

  public PhotoMarkResultViewModel createViewModel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14819);
    if (result.isSupported) {
      return (PhotoMarkResultViewModel) result.result;
    } else {
      return newInstance(this.repositoryProvider.get());
    }
  }

  public static PhotoMarkResultViewModelFactory create(Provider<PhotoSearchRepository> provider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, quickRedirect, true, 14820);
    if (result.isSupported) {
      return (PhotoMarkResultViewModelFactory) result.result;
    } else {
      return new PhotoMarkResultViewModelFactory(provider);
    }
  }

  public static PhotoMarkResultViewModel newInstance(PhotoSearchRepository photoSearchRepository) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{photoSearchRepository}, null, quickRedirect, true, 14821);
    if (result.isSupported) {
      return (PhotoMarkResultViewModel) result.result;
    } else {
      return new PhotoMarkResultViewModel(photoSearchRepository);
    }
  }
}
