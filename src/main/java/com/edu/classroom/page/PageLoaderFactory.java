/*
 * Dagger Factory that produces PhotoUploaderImpl from a ServiceLocator. get obtains the locator
 * from the stored Provider and hands it to the static newInstance, which calls the constructor.
 * create builds a factory around a provider. Every method first consults the patch proxy and
 * returns a supported result instead of running its own body, so an unpatched get makes a new
 * uploader each time.
 */
package com.edu.classroom.page;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageLoaderFactory implements Factory<PhotoUploaderImpl> {
  // Hotfix hook: when a patch supports a method, its result replaces the method body.
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Resolved on each get, not at construction, so building the factory does not need the locator
   * yet.
   */
  private final Provider<ServiceLocator> networkProvider;

  public PageLoaderFactory(Provider<ServiceLocator> networkProvider) {
    this.networkProvider = networkProvider;
  }

  @Override
  public PhotoUploaderImpl get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 34975);
    if (proxyResult.isSupported) {
      return (PhotoUploaderImpl) proxyResult.result;
    }
    return newInstance(networkProvider.get());
  }

  public static PageLoaderFactory create(Provider<ServiceLocator> networkProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            networkProvider
        }, null, patchRedirect, true, 34976);
    if (proxyResult.isSupported) {
      return (PageLoaderFactory) proxyResult.result;
    }
    return new PageLoaderFactory(networkProvider);
  }

  public static PhotoUploaderImpl newInstance(ServiceLocator network) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            network
        }, null, patchRedirect, true, 34977);
    if (proxyResult.isSupported) {
      return (PhotoUploaderImpl) proxyResult.result;
    }
    return new PhotoUploaderImpl(network);
  }
}
