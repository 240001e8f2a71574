/*
 * Dagger factory for BuzzerFsmFieldDecoder with no dependencies: get() and provide() end in
 * newInstance(), which builds a fresh decoder per call. Unless a patch supplies another, create()
 * returns the single shared factory from the holder class.
 */
package com.edu.classroom.buzzer.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class BuzzerProvider implements Factory<BuzzerFsmFieldDecoder> {
  // Robust hot-fix hook: PatchProxy reroutes the calls below when a patch is loaded.
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public BuzzerFsmFieldDecoder get() {
    return provide();}
  

  public BuzzerFsmFieldDecoder provide() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 26006);
    if (proxy.isSupported) {
        return (BuzzerFsmFieldDecoder) proxy.result;
    }
    return newInstance();}
  

  public static BuzzerProvider create() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 26007);
    if (proxy.isSupported) {
        return (BuzzerProvider) proxy.result;
    }
    return SingletonHolder.INSTANCE;}
  

  /**
   * Nothing is cached here, so two calls give two separate decoders.
   */
  public static BuzzerFsmFieldDecoder newInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 26008);
    if (proxy.isSupported) {
        return (BuzzerFsmFieldDecoder) proxy.result;
    }
    return new BuzzerFsmFieldDecoder();}
  

  /**
   * Lazy holder: the JVM creates INSTANCE once, on first access to this class, so create() needs
   * no synchronization.
   */
  private static final class SingletonHolder {
    private static final BuzzerProvider INSTANCE = new BuzzerProvider();
  }
}
