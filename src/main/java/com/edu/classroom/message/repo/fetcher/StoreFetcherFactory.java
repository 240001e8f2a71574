/*
 * Dagger Factory for RoomMessageFetcher, which needs two strings and a MessageDao. get draws all
 * three values from their providers in key, name, dao order and passes them to the static
 * newInstance, which calls the constructor in the same order. create just stores the three
 * providers. A supported patch result replaces any of the three method bodies.
 */
package com.edu.classroom.message.repo.fetcher;

import com.edu.classroom.message.repo.db.dao.MessageDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreFetcherFactory implements Factory<RoomMessageFetcher> {
  // Hotfix hook: when a patch supports a method, its result replaces the method body.
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Both string providers share the type Provider<String>, so only constructor position keeps key
   * and name apart; swapping the arguments would still compile.
   */
  private final Provider<String> keyProvider;

  private final Provider<String> nameProvider;

  private final Provider<MessageDao> daoProvider;

  public StoreFetcherFactory(Provider<String> keyProvider, Provider<String> nameProvider,
      Provider<MessageDao> daoProvider) {
    this.keyProvider = keyProvider;
    this.nameProvider = nameProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public RoomMessageFetcher get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 34927);
    if (proxyResult.isSupported) {
      return (RoomMessageFetcher) proxyResult.result;
    }
    // Each unpatched get resolves all three providers again and builds a new RoomMessageFetcher.
    return newInstance(keyProvider.get(), nameProvider.get(), daoProvider.get());
  }

  public static StoreFetcherFactory create(Provider<String> keyProvider,
      Provider<String> nameProvider, Provider<MessageDao> daoProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            keyProvider, nameProvider, daoProvider
        }, null, patchRedirect, true, 34928);
    if (proxyResult.isSupported) {
      return (StoreFetcherFactory) proxyResult.result;
    }
    return new StoreFetcherFactory(keyProvider, nameProvider, daoProvider);
  }

  public static RoomMessageFetcher newInstance(String key, String name, MessageDao dao) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            key, name, dao
        }, null, patchRedirect, true, 34929);
    if (proxyResult.isSupported) {
      return (RoomMessageFetcher) proxyResult.result;
    }
    return new RoomMessageFetcher(key, name, dao);
  }
}
