/*
 * Supplies GestureBannerDecoder objects, which need no dependencies, so the factory keeps no
 * providers. create() hands back one shared factory held in a nested class, and provide() and
 * newInstance() build a new decoder on each call unless PatchProxy returns a result first.
 */
package com.edu.classroom.gesture.decode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class GestureRecognizer_Factory implements Factory {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return provide();
  }

  public GestureBannerDecoder provide() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 31783);
    if (proxyResult.isSupported) {
      return (GestureBannerDecoder)proxyResult.result;
    }
    return newInstance();
  }

  public static GestureRecognizer_Factory create() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 31784);
    if (proxyResult.isSupported) {
      return (GestureRecognizer_Factory)proxyResult.result;
    }
    return RecognizerHolder.INSTANCE;
  }

  public static GestureBannerDecoder newInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 31785);
    if (proxyResult.isSupported) {
      return (GestureBannerDecoder)proxyResult.result;
    }
    return new GestureBannerDecoder();
  }

  /**
   * The JVM initializes RecognizerHolder once, on the first create() that reaches its return, so
   * INSTANCE is built lazily and that same factory is returned by every later create() that is not
   * patched.
   */
  private static final class RecognizerHolder {
    private static final GestureRecognizer_Factory INSTANCE = new GestureRecognizer_Factory();
  }
}
