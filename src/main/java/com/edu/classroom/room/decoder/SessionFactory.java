/*
 * Hands out RoomFsmFieldDecoder objects through Dagger's Factory interface, with no dependencies.
 * The chain runs get() to provide() to the static create(). getInstance() returns a single factory
 * from a lazy holder class. In each method, a PatchProxy result marked isSupported replaces the
 * normal return value; otherwise the code falls through to it.
 */
package com.edu.classroom.room.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class SessionFactory implements dagger.internal.Factory {
  public static ChangeQuickRedirect redirect;

  @Override
  public Object get() {
    return provide();
  }

  /**
   * A new decoder per call; callers wanting one shared decoder must keep it themselves.
   */
  public RoomFsmFieldDecoder provide() {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 38122);
    if (proxy.isSupported) {
        return (RoomFsmFieldDecoder) proxy.result;
    }
    return create();
  }

  public static SessionFactory getInstance() {  PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, 38123);
    if (proxy.isSupported) {
        return (SessionFactory) proxy.result;
    }return SessionFactory.Holder.instance;
  }

  /**
   * Builds the decoder with its no-argument constructor after the proxy check.
   */
  public static RoomFsmFieldDecoder create() {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, 38124);
    if (proxy.isSupported) {
        return (RoomFsmFieldDecoder) proxy.result;
    }
    return new RoomFsmFieldDecoder();}

  /**
   * JVM class initialization creates the shared factory once, on first access.
   */
  private static final class Holder {
    private static final SessionFactory instance = new SessionFactory();
  }
}
