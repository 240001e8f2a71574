/*
 * Dagger factory for DefaultBuzzerManager, built from a BuzzerComponent and an FsmEventHub. get()
 * forwards to provide(), which resolves both providers and passes them to newInstance(), the one
 * place here that calls the constructor. create() wraps the providers in a new factory each time,
 * unlike the no-argument factories, which share one instance.
 */
package com.edu.classroom.buzzer.manager;

import com.edu.classroom.buzzer.factory.BuzzerComponent;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuzzerManagerFactory implements Factory<DefaultBuzzerManager> {
  // Robust hot-fix hook: PatchProxy reroutes the calls below when a patch is loaded.
  public static ChangeQuickRedirect patchRedirect;

  private final Provider<BuzzerComponent> buzzerProvider;

  private final Provider<FsmEventHub> fsmProvider;

  @Override
  public DefaultBuzzerManager get() {
    return provide();}
  

  public BuzzerManagerFactory(Provider<BuzzerComponent> buzzerProvider,
      Provider<FsmEventHub> fsmProvider) {
    this.buzzerProvider = buzzerProvider;
    this.fsmProvider = fsmProvider;
  }

  public DefaultBuzzerManager provide() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 26043);
    if (proxy.isSupported) {
        return (DefaultBuzzerManager) proxy.result;
    }
    // Both providers are resolved on each call, BuzzerComponent first and then FsmEventHub, so
    // every get() yields a separate manager.
    return newInstance(buzzerProvider.get(), fsmProvider.get());}
  

  public static BuzzerManagerFactory create(Provider<BuzzerComponent> buzzerProvider,
      Provider<FsmEventHub> fsmProvider) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{buzzerProvider, fsmProvider}, null, patchRedirect, true, 26044);
    if (proxy.isSupported) {
        return (BuzzerManagerFactory) proxy.result;
    }
    return new BuzzerManagerFactory(buzzerProvider, fsmProvider);}
  

  /**
   * Being static, this lets callers that already hold the dependencies build a manager without a
   * factory; a patched result, if any, is returned instead of the constructor's.
   */
  public static DefaultBuzzerManager newInstance(BuzzerComponent provider, FsmEventHub provider2) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{provider, provider2}, null, patchRedirect, true, 26045);
    if (proxy.isSupported) {
        return (DefaultBuzzerManager) proxy.result;
    }
    return new DefaultBuzzerManager(provider, provider2);}
  

}
