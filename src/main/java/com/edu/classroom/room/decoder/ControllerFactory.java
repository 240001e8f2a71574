/*
 * Provides CloseInfoFsmFieldDecoder objects through Dagger's Factory interface, with no
 * dependencies. get() delegates to provide(), which delegates to the static create().
 * getInstance() returns a single factory held in a lazily loaded nested class. Before its own
 * logic, each method asks PatchProxy, via the static redirect hook and a method index, whether a
 * replacement result exists.
 */
package com.edu.classroom.room.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ControllerFactory implements dagger.internal.Factory {
  public static ChangeQuickRedirect redirect;

  @Override
  public Object get() {
    return provide();
  }

  /**
   * Returns a fresh decoder on each call, since create() allocates with no caching.
   */
  public CloseInfoFsmFieldDecoder provide() {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 38117);
    if (proxy.isSupported) {
        return (CloseInfoFsmFieldDecoder) proxy.result;
    }
    return create();
  }

  /**
   * Falls back to the Holder singleton only when the proxy result is not supported.
   */
  public static ControllerFactory getInstance() {  PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, 38118);
    if (proxy.isSupported) {
        return (ControllerFactory) proxy.result;
    }return ControllerFactory.Holder.instance;
  }

  public static CloseInfoFsmFieldDecoder create() {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, 38119);
    if (proxy.isSupported) {
        return (CloseInfoFsmFieldDecoder) proxy.result;
    }
    return new CloseInfoFsmFieldDecoder();}

  /**
   * The factory is built once, on first access to Holder, as guaranteed by JVM class
   * initialization.
   */
  private static final class Holder {
    private static final ControllerFactory instance = new ControllerFactory();
  }
}
