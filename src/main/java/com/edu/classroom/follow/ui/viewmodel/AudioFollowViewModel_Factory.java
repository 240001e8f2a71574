/*
 * Builds AudioFollowViewModel objects for dependency injection. The factory keeps a Provider of
 * FollowController, and each get() or provide() call takes a controller from it and hands it to
 * newInstance, which calls the constructor. provide(), create() and newInstance() each ask
 * PatchProxy first and return its result instead of running their body when it reports
 * isSupported.
 */
package com.edu.classroom.follow.ui.viewmodel;

import com.edu.classroom.follow.control.FollowController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AudioFollowViewModel_Factory implements Factory {
  /**
   * Static hook read by each PatchProxy.proxy call here; while a call stays unsupported, the
   * normal body runs.
   */
  public static ChangeQuickRedirect patchRedirect;

  private final Provider<FollowController> serviceProvider;

  public AudioFollowViewModel_Factory(Provider<FollowController> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  /**
   * Calls serviceProvider.get() once per call, so whether view models share a controller depends
   * on that provider's scope.
   */
  public AudioFollowViewModel provide() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 31588);
    if (proxyResult.isSupported) {
      return (AudioFollowViewModel)proxyResult.result;
    }
    return newInstance(serviceProvider.get());
  }

  public static AudioFollowViewModel_Factory create(Provider<FollowController> serviceProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{serviceProvider}, null, patchRedirect, true, 31589);
    if (proxyResult.isSupported) {
      return (AudioFollowViewModel_Factory)proxyResult.result;
    }
    return new AudioFollowViewModel_Factory(serviceProvider);
  }

  public static AudioFollowViewModel newInstance(FollowController service) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{service}, null, patchRedirect, true, 31590);
    if (proxyResult.isSupported) {
      return (AudioFollowViewModel)proxyResult.result;
    }
    return new AudioFollowViewModel(service);
  }
}
