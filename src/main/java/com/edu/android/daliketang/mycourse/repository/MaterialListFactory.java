/*
 * Supplies MaterialListRepository to Dagger by combining a Provider<MaterialListFetcher> with a
 * constructor call. get fetches from the provider and routes through newInstance, producing a new
 * repository per call. create returns a factory around the same provider. A PatchProxy check leads
 * each method, and a supported result is returned in place of the code after it.
 */
package com.edu.android.daliketang.mycourse.repository;

import com.edu.android.daliketang.mycourse.repository.fetcher.MaterialListFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 本类自动生成，请不要手动修改
 */
public final class MaterialListFactory implements Factory<MaterialListRepository> {
  public static ChangeQuickRedirect quickRedirect;
  /**
   * The only instance state; one factory can serve many get calls through this provider.
   */
  private final Provider<MaterialListFetcher> fetcherProvider;

  public MaterialListFactory(Provider<MaterialListFetcher> fetcherProvider) {
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public MaterialListRepository get() {
    // An empty argument array goes to PatchProxy because get takes no parameters; this is passed
    // as the receiver.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 11827);
    if (result.isSupported) {
      return (MaterialListRepository) result.result;
    }
    return newInstance(fetcherProvider.get());
  }

  public static MaterialListFactory create(
      Provider<MaterialListFetcher> fetcherProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcherProvider}, null, quickRedirect, true, 11828);
    if (result.isSupported) {
      return (MaterialListFactory) result.result;
    }
    // The provider is stored as given, so a null provider only fails later, when get calls it.
    return new MaterialListFactory(fetcherProvider);
  }

  public static MaterialListRepository newInstance(MaterialListFetcher fetcher) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcher}, null, quickRedirect, true, 11829);
    if (result.isSupported) {
      return (MaterialListRepository) result.result;
    }
    // Each call builds a new MaterialListRepository around exactly the fetcher given.
    return new MaterialListRepository(fetcher);
  }
}
