/*
 * Dagger factory that builds a BallotViewModel around a BallotApi2. The provider given to the
 * constructor or to create() is kept, and it is asked again on every provideInstance() call, so
 * whether view models share one API object depends on that provider. Each method first lets
 * PatchProxy.proxy answer and returns its result when isSupported is true.
 */
package com.edu.classroom.tools.ballot.ui;

import com.edu.classroom.tools.ballot.BallotApi2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BallotViewModelFactory implements Factory {
  public static ChangeQuickRedirect patchRedirect;
  private final Provider<BallotApi2> provider;

  @Override
  public Object get() {
    return provideInstance();
  }

  public BallotViewModelFactory(Provider<BallotApi2> provider) {
    this.provider  = provider;
  }

  public BallotViewModel provideInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45357);
    if (result.isSupported) {
      return (BallotViewModel) result.result;
    }
    // The API is fetched before construction, so an exception from the provider means no view
    // model is built.
    return newInstance(provider.get());
  }

  public static BallotViewModelFactory create(Provider<BallotApi2> provider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 45358);
    if (result.isSupported) {
      return (BallotViewModelFactory) result.result;
    }
    // Unlike the singleton factories, each create() call returns a separate factory instance.
    return new BallotViewModelFactory(provider);
  }

  public static BallotViewModel newInstance(BallotApi2 ballotApi) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ballotApi}, null, patchRedirect, true, 45359);
    if (result.isSupported) {
      return (BallotViewModel) result.result;
    }
    return new BallotViewModel(ballotApi);
  }
}
