/*
 * Creates CoursewareRepositoryImpl objects for Dagger: get calls createRepo, which takes a
 * ServiceLocator from the provider and hands it to newRepo, which calls the constructor. No
 * instance is kept, so each call builds a new repository.
 */
package com.edu.classroom.courseware.repo;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class RepoFactory implements Factory {
  public static ChangeQuickRedirect patchRedirect;
  private final javax.inject.Provider<ServiceLocator> networkClientProvider;

  public RepoFactory(javax.inject.Provider<ServiceLocator> networkClientProvider) {
    this.networkClientProvider = networkClientProvider;
  }

  public CoursewareRepositoryImpl createRepo() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29490);
    if (proxy.isSupported) {
      return (CoursewareRepositoryImpl) proxy.result;
    }
    // The provider is asked on every call rather than when the factory is made, so the provider's
    // own scoping decides whether repositories share one ServiceLocator.
    return newRepo(this.networkClientProvider.get());
  }

  public static RepoFactory create(javax.inject.Provider<ServiceLocator> networkClientProvider) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{networkClientProvider}, null, patchRedirect, true, 29491);
    if (proxy.isSupported) {
      return (RepoFactory) proxy.result;
    }
    return new RepoFactory(networkClientProvider);
  }

  public static CoursewareRepositoryImpl newRepo(ServiceLocator networkClient) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{networkClient}, null, patchRedirect, true, 29492);
    if (proxy.isSupported) {
      return (CoursewareRepositoryImpl) proxy.result;
    }
    return new CoursewareRepositoryImpl(networkClient);
  }

  @Override
  public Object get() {
    return createRepo();
  }
}
