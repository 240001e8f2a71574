/*
 * Creates AiRoomRepository objects for Dagger from a ServiceLocator provider and a String base-URL
 * provider captured in the constructor. On each provide() call, both providers are queried and
 * their values go to the static newInstance(), which constructs the repository. The static
 * create() wraps the two providers in a new factory. Every method first lets PatchProxy, keyed by
 * the static redirect hook and a method index, supply the result.
 */
package com.edu.classroom.room.repo;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory {
  public static ChangeQuickRedirect redirect;

  private final Provider<ServiceLocator> networkProvider;

  private final Provider<String> baseUrlProvider;

  @Override
  public Object get() {
    return provide();
  }

  public RepositoryFactory(Provider<ServiceLocator> networkProvider,
      Provider<String> baseUrlProvider) {
    this.networkProvider = networkProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  public AiRoomRepository provide() {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 38173);
    if (proxy.isSupported) {
        return (AiRoomRepository) proxy.result;
    }
    // The providers are queried afresh on each call, in the order network then base URL, so a
    // provider returning different values gives differently configured repositories.
    return newInstance(networkProvider.get(), baseUrlProvider.get());
  }

  /**
   * Returns a factory, not a repository; the repository is built later by provide() or directly by
   * newInstance().
   */
  public static RepositoryFactory create(Provider<ServiceLocator> networkProvider,
      Provider<String> baseUrlProvider) {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[]{networkProvider, baseUrlProvider}, null, redirect, true, 38174);
    if (proxy.isSupported) {
        return (RepositoryFactory) proxy.result;
    }
    return new RepositoryFactory(networkProvider, baseUrlProvider);
  }

  /**
   * Lets callers that already hold the values build a repository without going through providers.
   */
  public static AiRoomRepository newInstance(ServiceLocator network, String baseUrl) {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[]{network, baseUrl}, null, redirect, true, 38175);
    if (proxy.isSupported) {
        return (AiRoomRepository) proxy.result;
    }
    return new AiRoomRepository(network, baseUrl);
  }
}
