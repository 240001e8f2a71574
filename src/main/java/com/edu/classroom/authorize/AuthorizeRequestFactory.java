/*
 * Supplies AuthorizeManager objects built from a room id string and an FsmEventHub. get() reads
 * both providers and passes their values in that order to newInstance, which calls the
 * AuthorizeManager constructor. A supported PatchProxy result short-circuits any of these methods.
 */
package com.edu.classroom.authorize;

import com.edu.classroom.message.fsm.FsmEventHub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class AuthorizeRequestFactory implements Factory<AuthorizeManager> {

  /**
   * contextProvider yields the String that reaches newInstance as roomId, and helperProvider
   * yields the FsmEventHub passed as eventHelper.
   */
  private final javax.inject.Provider<String> contextProvider;

  private final javax.inject.Provider<FsmEventHub> helperProvider;

  public AuthorizeRequestFactory(javax.inject.Provider<String> contextProvider,
                                 javax.inject.Provider<FsmEventHub> helperProvider) {
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public AuthorizeManager get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect,
            false, 23128);
    if (proxyResult.isSupported) {
      return (AuthorizeManager) proxyResult.result;
    }
    // Each call reads the room id again, so if the provider later returns a different string, the
    // new manager gets that value. Nothing here caches either argument.
    return newInstance(contextProvider.get(), helperProvider.get());
  }

  public static AuthorizeRequestFactory create(
          javax.inject.Provider<String> contextProvider,
          javax.inject.Provider<FsmEventHub> helperProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProvider, helperProvider}, null, patchRedirect,
            true, 23129);
    if (proxyResult.isSupported) {
      return (AuthorizeRequestFactory) proxyResult.result;
    }
    return new AuthorizeRequestFactory(contextProvider, helperProvider);
  }

  public static AuthorizeManager newInstance(String roomId, FsmEventHub eventHelper) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomId, eventHelper}, null, patchRedirect,
            true, 23130);
    if (proxyResult.isSupported) {
      return (AuthorizeManager) proxyResult.result;
    }
    return new AuthorizeManager(roomId, eventHelper);
  }

  public static ChangeQuickRedirect patchRedirect;
}
