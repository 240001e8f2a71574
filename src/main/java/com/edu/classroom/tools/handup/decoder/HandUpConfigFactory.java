/*
 * Hands Dagger a ClearHandUpTipsDecoder: get() calls provideHandUpConfig, which calls the static
 * createHandUpConfig. provideHandUpConfig, createHandUpConfig and getInstance each first let
 * PatchProxy return a patched result in place of their own body. The factory itself is one shared
 * instance, but each unpatched call builds a new decoder.
 */
package com.edu.classroom.tools.handup.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class HandUpConfigFactory implements Factory {
  /**
   * Static, so one patch set here covers every instance of this factory.
   */
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return provideHandUpConfig();
  }

  /**
   * The JVM initializes this holder on the first getInstance call, so the shared factory is built
   * lazily and only once.
   */
  private static final class Holder {
    private static final HandUpConfigFactory instance = new HandUpConfigFactory();
  }

  public static HandUpConfigFactory getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45621);
    if (proxyResult.isSupported) {
      return (HandUpConfigFactory)proxyResult.result;
    }
    return HandUpConfigFactory.Holder.instance;
  }

  public ClearHandUpTipsDecoder provideHandUpConfig() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45620);
    if (proxyResult.isSupported) {
      return (ClearHandUpTipsDecoder)proxyResult.result;
    }
    return createHandUpConfig();
  }

  public static ClearHandUpTipsDecoder createHandUpConfig() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45622);
    if (proxyResult.isSupported) {
      return (ClearHandUpTipsDecoder)proxyResult.result;
    }
    return new ClearHandUpTipsDecoder();
  }
}
