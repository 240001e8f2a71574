/*
 * Provides InteractiveStatusInfoDecoder objects from one shared, dependency-free factory. create
 * gives back the Holder instance, and get passes through provideInstance to newInstance, which
 * constructs a fresh decoder. Before doing its own work, each method lets PatchProxy answer and
 * returns that answer when isSupported is true.
 */
package com.edu.classroom.courseware.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class InteractiveStatusInfoDecoderFactory implements
    Factory<InteractiveStatusInfoDecoder> {

  public static ChangeQuickRedirect patchRedirect;

  public InteractiveStatusInfoDecoderFactory() {
  }

  public static InteractiveStatusInfoDecoderFactory create() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29375);
    return proxy.isSupported ? (InteractiveStatusInfoDecoderFactory) proxy.result : InteractiveStatusInfoDecoderFactory.Holder.INSTANCE;
  }

  public static InteractiveStatusInfoDecoder newInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29376);
    return proxy.isSupported ? (InteractiveStatusInfoDecoder) proxy.result : new InteractiveStatusInfoDecoder();
  }

  @Override
  public InteractiveStatusInfoDecoder get() {
    return this.provideInstance();
  }

  /**
   * Each unredirected call ends in a new decoder, so callers of get never share one
   * InteractiveStatusInfoDecoder through this factory.
   */
  public InteractiveStatusInfoDecoder provideInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29374);
    return proxy.isSupported ? (InteractiveStatusInfoDecoder) proxy.result : newInstance();
  }

  /**
   * The single factory object comes into being when Holder is first initialized by a create call.
   */
  private static final class Holder {
    private static final InteractiveStatusInfoDecoderFactory INSTANCE = new InteractiveStatusInfoDecoderFactory();

    private Holder() {
    }
  }
}
