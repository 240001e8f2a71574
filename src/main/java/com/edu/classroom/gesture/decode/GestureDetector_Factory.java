/*
 * Supplies GestureRepositoryImpl objects, which need no dependencies, so the factory holds no
 * providers. create() returns one shared factory kept in a nested holder class, while provide()
 * and newInstance() build a fresh GestureRepositoryImpl on each call unless PatchProxy supplies
 * the result.
 */
package com.edu.classroom.gesture.decode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class GestureDetector_Factory implements Factory {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return provide();
  }

  public GestureRepositoryImpl provide() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 31773);
    if (proxyResult.isSupported) {
      return (GestureRepositoryImpl)proxyResult.result;
    }
    return newInstance();
  }

  public static GestureDetector_Factory create() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 31774);
    if (proxyResult.isSupported) {
      return (GestureDetector_Factory)proxyResult.result;
    }
    return DetectorHolder.INSTANCE;
  }

  public static GestureRepositoryImpl newInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 31775);
    if (proxyResult.isSupported) {
      return (GestureRepositoryImpl)proxyResult.result;
    }
    return new GestureRepositoryImpl();
  }

  /**
   * INSTANCE is built when DetectorHolder is first initialized, which happens on the first
   * create() that reaches its return, and the JVM performs that initialization only once, so every
   * such create() returns the same factory.
   */
  private static final class DetectorHolder {
    private static final GestureDetector_Factory INSTANCE = new GestureDetector_Factory();
  }
}
