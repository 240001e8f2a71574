/*
 * Hands out InteractiveEventDecoder objects through a single factory that needs no providers.
 * create returns the Holder instance; get forwards to provideInstance, which forwards to
 * newInstance to construct the decoder. Any of these calls returns PatchProxy's result instead
 * when isSupported is true.
 */
package com.edu.classroom.courseware.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class InteractiveEventDecoderFactory implements Factory<InteractiveEventDecoder> {

  public static ChangeQuickRedirect patchRedirect;

  public InteractiveEventDecoderFactory() {
  }

  public static InteractiveEventDecoderFactory create() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29370);
    return proxy.isSupported ? (InteractiveEventDecoderFactory) proxy.result : InteractiveEventDecoderFactory.Holder.INSTANCE;
  }

  public static InteractiveEventDecoder newInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29371);
    return proxy.isSupported ? (InteractiveEventDecoder) proxy.result : new InteractiveEventDecoder();
  }

  @Override
  public InteractiveEventDecoder get() {
    return this.provideInstance();
  }

  /**
   * No caching happens here, so every unredirected get produces a separate
   * InteractiveEventDecoder.
   */
  public InteractiveEventDecoder provideInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29369);
    return proxy.isSupported ? (InteractiveEventDecoder) proxy.result : newInstance();
  }

  /**
   * Initialized on first access to INSTANCE, making every unredirected create return this same
   * factory object.
   */
  private static final class Holder {
    private static final InteractiveEventDecoderFactory INSTANCE = new InteractiveEventDecoderFactory();

    private Holder() {
    }
  }
}
