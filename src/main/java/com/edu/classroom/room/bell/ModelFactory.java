/*
 * Supplies RoomBellScheduler objects through Dagger's Factory interface, with no dependencies:
 * get() forwards to provide(), which calls the static create(), and getInstance() hands out one
 * shared factory. Each method first passes its index to PatchProxy with the static redirect hook.
 * When the result reports isSupported, that result is returned in place of the method's own body.
 */
package com.edu.classroom.room.bell;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ModelFactory implements Factory {
  /**
   * Hook read by every method here; each call site passes it together with that method's own
   * index.
   */
  public static ChangeQuickRedirect redirect;

  @Override
  public Object get() {
    return provide();
  }

  /**
   * Nothing is cached, so each call yields a new scheduler unless the proxy answers instead.
   */
  public RoomBellScheduler provide() {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 38220);
    if (proxy.isSupported) {
        return (RoomBellScheduler) proxy.result;
    }
    return create();
  }

  public static ModelFactory getInstance() {  PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, 38221);
    if (proxy.isSupported) {
        return (ModelFactory) proxy.result;
    }return Holder.instance;
  }

  public static RoomBellScheduler create() {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, 38222);
    if (proxy.isSupported) {
        return (RoomBellScheduler) proxy.result;
    }
    return new RoomBellScheduler();}

  /**
   * The shared factory is created only when getInstance() first reads Holder, and JVM class
   * initialization runs that once even across threads.
   */
  private static final class Holder {
    private static final ModelFactory instance = new ModelFactory();
  }
}
