/*
 * Supplies AuthFsmFieldDecoder objects through a no-argument factory. create() returns one factory
 * held in a lazily initialized static holder. get() and newInstance() build a new decoder on every
 * call unless PatchProxy reports a supported patched result.
 */
package com.edu.classroom.authorize.decode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class AuthorizeConfigFactory implements Factory<AuthFsmFieldDecoder> {
  @Override
  public AuthFsmFieldDecoder get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 23151);
    if (proxyResult.isSupported) {
      return (AuthFsmFieldDecoder) proxyResult.result;
    }
    return newInstance();
  }

  public static AuthorizeConfigFactory create() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 23152);
    if (proxyResult.isSupported) {
      return (AuthorizeConfigFactory) proxyResult.result;
    }
    return InstanceHolder.instance;
  }

  public static AuthFsmFieldDecoder newInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 23153);
    if (proxyResult.isSupported) {
      return (AuthFsmFieldDecoder) proxyResult.result;
    }
    // The decoder takes no constructor arguments, so this factory needs no providers. After the
    // patch check, each call is a plain constructor call.
    return new AuthFsmFieldDecoder();
  }

  private static final class InstanceHolder {
    private static final AuthorizeConfigFactory instance = new AuthorizeConfigFactory();
  }

  public static ChangeQuickRedirect patchRedirect;
}
