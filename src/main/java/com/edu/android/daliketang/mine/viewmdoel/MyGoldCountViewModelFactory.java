/*
 * Dagger factory for MyGoldCountViewModel, which needs a CoinCountRepository and an AccountDepend.
 * get() delegates to createViewModel(), which resolves both providers at call time and passes the
 * values to the static provideMyGoldCountViewModel. newInstance builds the factory itself from the
 * two providers. Each method first asks PatchProxy whether the static patch redirect handles it,
 * and returns that result instead when it does.
 */
package com.edu.android.daliketang.mine.viewmdoel;

import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.daliketang.mine.repository.CoinCountRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyGoldCountViewModelFactory implements Factory {

  public static ChangeQuickRedirect patchRedirect;

  /**
   * Nothing is cached here, so every get() builds a new view model; any reuse must come from
   * scoping outside this factory.
   */
  @Override
  public Object get() {
    return this.createViewModel();
  }

  private final Provider<CoinCountRepository> repositoryProvider;

  private final Provider<AccountDepend> dependProvider;

  public MyGoldCountViewModelFactory(
      Provider<CoinCountRepository> repositoryProvider,
      Provider<AccountDepend> dependProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dependProvider = dependProvider;
  }

  /**
   * The repository provider is read before the account provider on each call, so their scopes
   * decide whether instances are shared between view models.
   */
  public MyGoldCountViewModel createViewModel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10328);
    if (result.isSupported) {
      return (MyGoldCountViewModel) result.result;
    } else {
      return provideMyGoldCountViewModel(repositoryProvider.get(), dependProvider.get());
    }
  }

  public static MyGoldCountViewModelFactory newInstance(
      Provider<CoinCountRepository> repositoryProvider,
      Provider<AccountDepend> dependProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{repositoryProvider, dependProvider},
        null, patchRedirect, true, 10329);
    if (result.isSupported) {
      return (MyGoldCountViewModelFactory) result.result;
    } else {
      return new MyGoldCountViewModelFactory(repositoryProvider, dependProvider);
    }
  }

  /**
   * Static so that code holding plain instances rather than providers can build the view model
   * directly.
   */
  public static MyGoldCountViewModel provideMyGoldCountViewModel(
      CoinCountRepository repository,
      AccountDepend accountDepend) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{repository, accountDepend}, null,
        patchRedirect, true, 10330);
    if (result.isSupported) {
      return (MyGoldCountViewModel) result.result;
    } else {
      return new MyGoldCountViewModel(repository, accountDepend);
    }
  }
}
