/*
 * Produces RoomRepository objects for Dagger from two providers kept in final fields: a
 * ServiceLocator and a String base URL. provide() reads both providers and passes their values to
 * the static newInstance(), which runs the constructor. The static create() builds a factory
 * around the providers. Each method returns a PatchProxy result instead of running its own body
 * when that result is marked isSupported.
 */
package com.edu.classroom.room.repo;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory implements Factory {
  public static ChangeQuickRedirect redirect;

  private final Provider<ServiceLocator> networkProvider;

  private final Provider<String> baseUrlProvider;

  @Override
  public Object get() {
    return provide();
  }

  public ServiceFactory(Provider<ServiceLocator> networkProvider,
      Provider<String> baseUrlProvider) {
    this.networkProvider = networkProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  /**
   * One new repository per call; no instance is cached between injections.
   */
  public RoomRepository provide() {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 38184);
    if (proxy.isSupported) {
        return (RoomRepository) proxy.result;
    }
    return newInstance(networkProvider.get(), baseUrlProvider.get());
  }

  /**
   * Stores the providers without calling them, so nothing is resolved until provide() runs.
   */
  public static ServiceFactory create(Provider<ServiceLocator> networkProvider,
      Provider<String> baseUrlProvider) {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[]{networkProvider, baseUrlProvider}, null, redirect, true, 38185);
    if (proxy.isSupported) {
        return (ServiceFactory) proxy.result;
    }
    return new ServiceFactory(networkProvider, baseUrlProvider);
  }

  /**
   * Arguments go to the proxy in constructor order, network before baseUrl, matching the proxy's
   * Object[].
   */
  public static RoomRepository newInstance(ServiceLocator network, String baseUrl) {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[]{network, baseUrl}, null, redirect, true, 38186);
    if (proxy.isSupported) {
        return (RoomRepository) proxy.result;
    }
    return new RoomRepository(network, baseUrl);
  }
}
