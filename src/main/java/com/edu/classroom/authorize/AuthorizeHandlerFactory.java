/*
 * Supplies GroupAuthManagerImpl objects built from an FsmLiveEventSource. The single provider is
 * stored at construction and read on every get(), which hands its value to newInstance, and
 * newInstance calls the constructor directly. Like the other factories, each method checks
 * PatchProxy first and returns a supported patched result in place of its own work.
 */
package com.edu.classroom.authorize;

import com.edu.classroom.message.fsm.FsmLiveEventSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class AuthorizeHandlerFactory implements Factory<GroupAuthManagerImpl> {

  private final javax.inject.Provider<FsmLiveEventSource> stateProvider;

  public AuthorizeHandlerFactory(javax.inject.Provider<FsmLiveEventSource> stateProvider) {
    this.stateProvider = stateProvider;
  }

  @Override
  public GroupAuthManagerImpl get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect,
            false, 23143);
    if (proxyResult.isSupported) {
      return (GroupAuthManagerImpl) proxyResult.result;
    }
    // Each call makes a new GroupAuthManagerImpl. Whether several of them observe the same
    // FsmLiveEventSource depends on the provider's scope.
    return newInstance(stateProvider.get());
  }

  public static AuthorizeHandlerFactory create(
          javax.inject.Provider<FsmLiveEventSource> stateProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{stateProvider}, null, patchRedirect,
            true, 23144);
    if (proxyResult.isSupported) {
      return (AuthorizeHandlerFactory) proxyResult.result;
    }
    return new AuthorizeHandlerFactory(stateProvider);
  }

  public static GroupAuthManagerImpl newInstance(FsmLiveEventSource state) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{state}, null, patchRedirect,
            true, 23145);
    if (proxyResult.isSupported) {
      return (GroupAuthManagerImpl) proxyResult.result;
    }
    return new GroupAuthManagerImpl(state);
  }

  public static ChangeQuickRedirect patchRedirect;
}
