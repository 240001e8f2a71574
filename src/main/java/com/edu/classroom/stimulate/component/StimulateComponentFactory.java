/*
 * Provides StimulateMessageDecoder objects through a factory that needs no dependencies. create()
 * hands back one shared factory instance held in a nested holder class, while get() and
 * newStimulate build a new decoder on each call. Every method returns the PatchProxy result
 * instead of its own body when isSupported is set.
 */
package com.edu.classroom.stimulate.component;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class StimulateComponentFactory implements Factory<StimulateMessageDecoder> {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public StimulateMessageDecoder get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39660);
    if (proxyResult.isSupported) {
      return (StimulateMessageDecoder)proxyResult.result;
    }
    // The decoder is not shared: only the factory is a singleton, and each get() makes another
    // StimulateMessageDecoder.
    return newStimulate();
  }

  public static StimulateComponentFactory create() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39661);
    if (proxyResult.isSupported) {
      return (StimulateComponentFactory)proxyResult.result;
    }
    // Every unpatched call returns the same object. Java initializes InstanceHolder, and with it
    // INSTANCE, on the first access only.
    return InstanceHolder.INSTANCE;
  }

  public static StimulateMessageDecoder newStimulate() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39662);
    if (proxyResult.isSupported) {
      return (StimulateMessageDecoder)proxyResult.result;
    }
    return new StimulateMessageDecoder();
  }

  /**
   * This holder class defers building the singleton until create() first touches it, and the
   * class-initialization rules of the JVM make that single construction thread-safe without
   * locking.
   */
  private static final class InstanceHolder {
    private static final StimulateComponentFactory INSTANCE = new StimulateComponentFactory();
  }
}
