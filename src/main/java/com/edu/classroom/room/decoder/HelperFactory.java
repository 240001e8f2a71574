/*
 * Creates AuditInfoFsmFieldDecoder objects for Dagger, and needs no inputs. get() calls provide(),
 * which calls the static create(). getInstance() exposes one shared factory built lazily in
 * Holder. Every method gives PatchProxy the static redirect hook and its own index first, and
 * returns the proxy's result whenever isSupported is true.
 */
package com.edu.classroom.room.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class HelperFactory implements dagger.internal.Factory {
  public static ChangeQuickRedirect redirect;

  @Override
  public Object get() {
    return provide();
  }

  /**
   * No instance is kept, so each call builds a new decoder through create().
   */
  public AuditInfoFsmFieldDecoder provide() {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 38112);
    if (proxy.isSupported) {
        return (AuditInfoFsmFieldDecoder) proxy.result;
    }
    return create();
  }

  public static HelperFactory getInstance() {  PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, 38113);
    if (proxy.isSupported) {
        return (HelperFactory) proxy.result;
    }return HelperFactory.Holder.instance;
  }

  /**
   * Static so it can be used without a factory object; the plain constructor runs only if the
   * proxy declines.
   */
  public static AuditInfoFsmFieldDecoder create() {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, 38114);
    if (proxy.isSupported) {
        return (AuditInfoFsmFieldDecoder) proxy.result;
    }
    return new AuditInfoFsmFieldDecoder();}

  /**
   * Loading Holder on first use of getInstance() builds the single factory exactly once.
   */
  private static final class Holder {
    private static final HelperFactory instance = new HelperFactory();
  }
}
