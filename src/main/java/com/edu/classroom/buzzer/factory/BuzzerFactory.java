/*
 * Dagger factory that hands out a new BuzzerApiClient on each get(): get() goes to provide(),
 * which goes to the static newInstance(), while create() returns one shared factory. Each method
 * first lets PatchProxy supply a patched result and only runs its own body when none is supported.
 */
package com.edu.classroom.buzzer.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class BuzzerFactory implements Factory<BuzzerApiClient> {
  // Robust hot-fix hook: PatchProxy reroutes the calls below when a patch is loaded.
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public BuzzerApiClient get() {
    return provide();}
  

  public BuzzerApiClient provide() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 26058);
    if (proxy.isSupported) {
        return (BuzzerApiClient) proxy.result;
    }
    return newInstance();}
  

  public static BuzzerFactory create() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 26059);
    if (proxy.isSupported) {
        return (BuzzerFactory) proxy.result;
    }
    return SingletonHolder.INSTANCE;}
  

  public static BuzzerApiClient newInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 26060);
    if (proxy.isSupported) {
        return (BuzzerApiClient) proxy.result;
    }
    return new BuzzerApiClient();}
  

  /**
   * The holder class is loaded on first use of INSTANCE, so the shared factory is built lazily and
   * only once, without locking.
   */
  private static final class SingletonHolder {
    private static final BuzzerFactory INSTANCE = new BuzzerFactory();
  }
}
