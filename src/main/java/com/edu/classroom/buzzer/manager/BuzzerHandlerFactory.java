/*
 * Dagger factory for PlaybackBuzzerManager that keeps three providers and resolves them on every
 * get(). get() calls provide(), which pulls the current BuzzerComponent, FsmEventHub and
 * PlaybackWrapperRegistry and passes them to newInstance(), where the manager's constructor is
 * called. create() wraps the providers in a new factory. Each method returns a patched result when
 * PatchProxy reports one, before it touches the providers.
 */
package com.edu.classroom.buzzer.manager;

import com.edu.classroom.buzzer.factory.BuzzerComponent;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuzzerHandlerFactory implements Factory<PlaybackBuzzerManager> {
  // Robust hot-fix hook: PatchProxy reroutes the calls below when a patch is loaded.
  public static ChangeQuickRedirect patchRedirect;

  private final Provider<BuzzerComponent> buzzerProvider;

  private final Provider<FsmEventHub> fsmProvider;

  private final Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider;

  @Override
  public PlaybackBuzzerManager get() {
    return provide();}
  

  /**
   * Providers are stored, not resolved, so no dependency is built until provide() runs.
   */
  public BuzzerHandlerFactory(Provider<BuzzerComponent> buzzerProvider,
      Provider<FsmEventHub> fsmProvider,
      Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider) {
    this.buzzerProvider = buzzerProvider;
    this.fsmProvider = fsmProvider;
    this.playbackWrapperRegistryProvider = playbackWrapperRegistryProvider;
  }

  public PlaybackBuzzerManager provide() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 26052);
    if (proxy.isSupported) {
        return (PlaybackBuzzerManager) proxy.result;
    }
    // Each call asks all three providers again, so every call builds a new manager from whatever
    // the providers return at that moment, in the order the constructor expects.
    return newInstance(buzzerProvider.get(), fsmProvider.get(), playbackWrapperRegistryProvider.get());}
  

  public static BuzzerHandlerFactory create(Provider<BuzzerComponent> buzzerProvider,
      Provider<FsmEventHub> fsmProvider,
      Provider<PlaybackWrapperRegistry> playbackWrapperRegistryProvider) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{buzzerProvider, fsmProvider, playbackWrapperRegistryProvider}, null, patchRedirect, true, 26053);
    if (proxy.isSupported) {
        return (BuzzerHandlerFactory) proxy.result;
    }
    return new BuzzerHandlerFactory(buzzerProvider, fsmProvider, playbackWrapperRegistryProvider);}
  

  /**
   * The arguments go straight to the constructor in the same order, and nothing here checks them
   * for null.
   */
  public static PlaybackBuzzerManager newInstance(BuzzerComponent provider,
      FsmEventHub provider2, PlaybackWrapperRegistry dependency) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{provider, provider2, dependency}, null, patchRedirect, true, 26054);
    if (proxy.isSupported) {
        return (PlaybackBuzzerManager) proxy.result;
    }
    return new PlaybackBuzzerManager(provider, provider2, dependency);}
  

}
