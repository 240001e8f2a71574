/*
 * Builds a GoldRankListViewModel from one StimulateGoldStore provider. get() forwards to
 * createViewModel(), which reads the store from the provider and passes it to the static
 * newInstance(), so each call returns a new view model. The static create() builds the factory
 * itself.
 */
package com.edu.classroom.stimulate.common.viewmodule;

import com.edu.classroom.stimulate.common.inject.StimulateGoldStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoldRankListViewModelFactory implements Factory {
  /**
   * Read once per createViewModel() call and never in the constructor, so the store is resolved
   * only when a view model is requested.
   */
  private final Provider<StimulateGoldStore> provider;

  public GoldRankListViewModelFactory(Provider<StimulateGoldStore> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return createViewModel();
  }

  public GoldRankListViewModel createViewModel() {
    // Instance methods pass this and false to the Robust hook, and static ones pass null and true;
    // when the hook reports the call as supported, its result replaces the normal body.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 39643);
    if (result.isSupported) {
      return (GoldRankListViewModel) result.result;
    }
    return newInstance(provider.get());
  }

  public static GoldRankListViewModelFactory create(Provider<StimulateGoldStore> provider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 39644);
    if (result.isSupported) {
      return (GoldRankListViewModelFactory) result.result;
    }
    return new GoldRankListViewModelFactory(provider);
  }

  public static GoldRankListViewModel newInstance(StimulateGoldStore repository) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{repository}, null, patchRedirect, true, 39645);
    if (result.isSupported) {
      return (GoldRankListViewModel) result.result;
    }
    return new GoldRankListViewModel(repository);
  }

  // Robust patch hook checked at the start of each method.
  public static ChangeQuickRedirect patchRedirect = null;
}
