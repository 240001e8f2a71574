/*
 * Supplies VoteRepositoryImpl objects to Dagger through a factory with no dependencies.
 * getInstance returns one shared factory held in a lazily loaded holder class. Each unpatched get
 * builds a separate repository through newCache, so any sharing of one repository has to come from
 * scoping outside this class.
 */
package com.edu.classroom.vote.store;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class VoteStoreProvider implements Factory<VoteRepositoryImpl> {

  // Robust hotfix redirect
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public VoteRepositoryImpl get() {
    return provideCache();
  }

  public VoteRepositoryImpl provideCache() {
    // This is an instance call with no arguments. A supported patch result replaces the new
    // repository.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46401);
    if (result.isSupported) {
      return (VoteRepositoryImpl) result.result;
    }
    return newCache();
  }

  public static VoteStoreProvider getInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 46402);
    if (result.isSupported) {
      return (VoteStoreProvider) result.result;
    }
    // The JVM initialises SingletonHolder on the first access, so the shared factory is created
    // lazily and only once.
    return SingletonHolder.instance;
  }

  public static VoteRepositoryImpl newCache() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 46403);
    if (result.isSupported) {
      return (VoteRepositoryImpl) result.result;
    }
    // Every unpatched call returns a new, separate repository.
    return new VoteRepositoryImpl();
  }

  private static final class SingletonHolder {

    private static final VoteStoreProvider instance = new VoteStoreProvider();
  }
}
