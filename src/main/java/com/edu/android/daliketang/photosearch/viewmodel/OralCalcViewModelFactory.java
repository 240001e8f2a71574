/*
 * Produces OralCalcViewModel instances for Dagger from three injected providers: a String, an
 * Integer and a PhotoSearchRepository. get() delegates to createViewModel(), which reads all three
 * providers on each call and passes the values to the static newInstance(). create() wraps the
 * factory's constructor. Each method checks PatchProxy first and returns its result whenever
 * isSupported is set, skipping the normal body.
 */
package com.edu.android.daliketang.photosearch.viewmodel;

import com.edu.android.photosearch.base.repository.PhotoSearchRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OralCalcViewModelFactory implements Factory {
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public Object get() {
    return this.createViewModel();
  }

  private final Provider<String> stringProvider;

  private final Provider<Integer> integerProvider;

  private final Provider<PhotoSearchRepository> repositoryProvider;

  public OralCalcViewModelFactory(Provider<String> stringProvider, Provider<Integer> integerProvider,
      Provider<PhotoSearchRepository> repositoryProvider) {
    this.stringProvider = stringProvider;
    this.integerProvider = integerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public OralCalcViewModel createViewModel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14808);
    if (result.isSupported) {
      return (OralCalcViewModel) result.result;
    } else {
      // Arguments keep the constructor's order (string, int, repository). The Integer from
      // integerProvider is unboxed here, so a null from that provider would throw
      // NullPointerException.
      return newInstance(this.stringProvider.get(), this.integerProvider.get(), this.repositoryProvider.get());
    }
  }

  public static OralCalcViewModelFactory create(Provider<String> stringProvider, Provider<Integer> integerProvider,
      Provider<PhotoSearchRepository> repositoryProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{stringProvider, integerProvider, repositoryProvider}, null, quickRedirect, true, 14809);
    if (result.isSupported) {
      return (OralCalcViewModelFactory) result.result;
    } else {
      return new OralCalcViewModelFactory(stringProvider, integerProvider, repositoryProvider);
    }
  }

  public static OralCalcViewModel newInstance(String str, int i, PhotoSearchRepository repository) {
    // The int is boxed so it can travel in the Object[] argument array that PatchProxy inspects.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str, new Integer(i), repository}, null, quickRedirect, true, 14810);
    if (result.isSupported) {
      return (OralCalcViewModel) result.result;
    } else {
      return new OralCalcViewModel(str, i, repository);
    }
  }
}
