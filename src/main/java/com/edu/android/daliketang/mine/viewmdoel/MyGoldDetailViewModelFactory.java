/*
 * Dagger factory for MyGoldDetailViewModel, built from a single GoldDetailRepository provider.
 * get() calls createViewModel(), which resolves the provider on each call and hands the repository
 * to the static provideMyGoldDetailViewModel; newInstance creates the factory from a provider. A
 * Robust patch redirect is consulted first in each method and, when it supports the call, its
 * result is returned instead.
 */
package com.edu.android.daliketang.mine.viewmdoel;

import com.edu.android.daliketang.mine.repository.GoldDetailRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyGoldDetailViewModelFactory implements Factory {

  public static ChangeQuickRedirect patchRedirect;

  /**
   * Each call yields a new view model because nothing is stored between calls.
   */
  @Override
  public Object get() {
    return this.createViewModel();
  }

  private final Provider<GoldDetailRepository> repositoryProvider;

  public MyGoldDetailViewModelFactory(
      Provider<GoldDetailRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * repositoryProvider.get() runs on every call, so the provider's scope decides whether the
   * repository is shared.
   */
  public MyGoldDetailViewModel createViewModel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10353);
    if (result.isSupported) {
      return (MyGoldDetailViewModel) result.result;
    } else {
      return provideMyGoldDetailViewModel(repositoryProvider.get());
    }
  }

  public static MyGoldDetailViewModelFactory newInstance(
      Provider<GoldDetailRepository> repositoryProvider) {
    PatchProxyResult result = PatchProxy
        .proxy(new Object[]{repositoryProvider}, null, patchRedirect, true, 10354);
    if (result.isSupported) {
      return (MyGoldDetailViewModelFactory) result.result;
    } else {
      return new MyGoldDetailViewModelFactory(repositoryProvider);
    }
  }

  public static MyGoldDetailViewModel provideMyGoldDetailViewModel(
      GoldDetailRepository repository) {
    PatchProxyResult result = PatchProxy
        .proxy(new Object[]{repository}, null, patchRedirect, true, 10355);
    if (result.isSupported) {
      return (MyGoldDetailViewModel) result.result;
    } else {
      return new MyGoldDetailViewModel(repository);
    }
  }
}
