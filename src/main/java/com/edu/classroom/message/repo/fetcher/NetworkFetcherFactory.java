/*
 * Dagger Factory for PlaybackStreamFetcher, whose only dependency is a ServiceLocator. get reads
 * the locator from the stored Provider and passes it to the static newInstance, which calls the
 * constructor, so every unpatched get returns a new fetcher. create builds the factory around a
 * provider. If a patch supports any of the three methods, its result is returned instead.
 */
package com.edu.classroom.message.repo.fetcher;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkFetcherFactory implements Factory<PlaybackStreamFetcher> {
  // Hotfix hook: when a patch supports a method, its result replaces the method body.
  public static ChangeQuickRedirect patchRedirect;

  private final Provider<ServiceLocator> networkProvider;

  public NetworkFetcherFactory(Provider<ServiceLocator> networkProvider) {
    this.networkProvider = networkProvider;
  }

  @Override
  public PlaybackStreamFetcher get() {
    // No arguments are forwarded because get takes none; the receiver is this and the static flag
    // is false, unlike the two static methods below.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 34935);
    if (proxyResult.isSupported) {
      return (PlaybackStreamFetcher) proxyResult.result;
    }
    return newInstance(networkProvider.get());
  }

  public static NetworkFetcherFactory create(Provider<ServiceLocator> networkProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            networkProvider
        }, null, patchRedirect, true, 34936);
    if (proxyResult.isSupported) {
      return (NetworkFetcherFactory) proxyResult.result;
    }
    return new NetworkFetcherFactory(networkProvider);
  }

  public static PlaybackStreamFetcher newInstance(ServiceLocator network) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            network
        }, null, patchRedirect, true, 34937);
    if (proxyResult.isSupported) {
      return (PlaybackStreamFetcher) proxyResult.result;
    }
    return new PlaybackStreamFetcher(network);
  }
}
