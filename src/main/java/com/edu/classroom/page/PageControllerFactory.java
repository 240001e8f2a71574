/*
 * Dagger Factory for PageManagerImpl, whose single dependency is an FsmEventHub. get resolves the
 * hub from the stored Provider and passes it to the static newInstance, which calls the
 * constructor, so each unpatched get yields a new manager. create builds the factory from a
 * provider. Every method first checks the patch proxy and returns a supported patch result in
 * place of its body.
 */
package com.edu.classroom.page;

import com.edu.classroom.message.fsm.FsmEventHub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageControllerFactory implements Factory<PageManagerImpl> {
  // Hotfix hook: when a patch supports a method, its result replaces the method body.
  public static ChangeQuickRedirect patchRedirect;

  private final Provider<FsmEventHub> stateProvider;

  public PageControllerFactory(Provider<FsmEventHub> stateProvider) {
    this.stateProvider = stateProvider;
  }

  @Override
  public PageManagerImpl get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 34964);
    if (proxyResult.isSupported) {
      return (PageManagerImpl) proxyResult.result;
    }
    return newInstance(stateProvider.get());
  }

  public static PageControllerFactory create(Provider<FsmEventHub> stateProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            stateProvider
        }, null, patchRedirect, true, 34965);
    if (proxyResult.isSupported) {
      return (PageControllerFactory) proxyResult.result;
    }
    return new PageControllerFactory(stateProvider);
  }

  /**
   * Can be called directly with a hub already in hand, bypassing the provider.
   */
  public static PageManagerImpl newInstance(FsmEventHub hub) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            hub
        }, null, patchRedirect, true, 34966);
    if (proxyResult.isSupported) {
      return (PageManagerImpl) proxyResult.result;
    }
    return new PageManagerImpl(hub);
  }
}
