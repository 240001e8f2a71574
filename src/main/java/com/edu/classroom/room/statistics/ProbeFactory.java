/*
 * Supplies RoomQualityReporter objects through Dagger's Factory interface, with no dependencies.
 * get() forwards to provide(), which uses the static create(). getInstance() returns one factory
 * kept in a lazy holder class. Each method hands PatchProxy the static redirect hook and its
 * index, and uses the proxy's result when isSupported is true.
 */
package com.edu.classroom.room.statistics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ProbeFactory implements Factory {
  public static ChangeQuickRedirect redirect;

  @Override
  public Object get() {
    return provide();
  }

  /**
   * Each call constructs a new reporter, so shared use needs an outside scope.
   */
  public RoomQualityReporter provide() {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 38287);
    if (proxy.isSupported) {
        return (RoomQualityReporter) proxy.result;
    }
    return create();
  }

  /**
   * Only when the proxy declines does this fall back to the holder's single instance.
   */
  public static ProbeFactory getInstance() {  PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, 38288);
    if (proxy.isSupported) {
        return (ProbeFactory) proxy.result;
    }return Holder.instance;
  }

  public static RoomQualityReporter create() {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirect, true, 38289);
    if (proxy.isSupported) {
        return (RoomQualityReporter) proxy.result;
    }
    return new RoomQualityReporter();}

  /**
   * Holder is loaded on first access, and JVM class initialization creates the factory once.
   */
  private static final class Holder {
    private static final ProbeFactory instance = new ProbeFactory();
  }
}
