/*
 * Builds UserWindowModeChangeDecoder objects through a single dependency-free factory. create
 * returns the shared Holder instance, while get delegates to provideInstance and then newInstance,
 * which constructs a new decoder on each call. In every method PatchProxy gets the first chance to
 * answer, and its result is returned whenever isSupported is true.
 */
package com.edu.classroom.courseware.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class UserWindowModeChangeDecoderFactory implements
    Factory<UserWindowModeChangeDecoder> {

  public static ChangeQuickRedirect patchRedirect;

  public UserWindowModeChangeDecoderFactory() {
  }

  public static UserWindowModeChangeDecoderFactory create() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29385);
    return proxy.isSupported ? (UserWindowModeChangeDecoderFactory) proxy.result : UserWindowModeChangeDecoderFactory.Holder.INSTANCE;
  }

  public static UserWindowModeChangeDecoder newInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29386);
    return proxy.isSupported ? (UserWindowModeChangeDecoder) proxy.result : new UserWindowModeChangeDecoder();
  }

  @Override
  public UserWindowModeChangeDecoder get() {
    return this.provideInstance();
  }

  /**
   * Each unredirected call constructs its own decoder, so get never hands back an earlier one.
   */
  public UserWindowModeChangeDecoder provideInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29384);
    return proxy.isSupported ? (UserWindowModeChangeDecoder) proxy.result : newInstance();
  }

  /**
   * INSTANCE is created the first time Holder is initialized, which happens in the first
   * unredirected create call.
   */
  private static final class Holder {
    private static final UserWindowModeChangeDecoderFactory INSTANCE = new UserWindowModeChangeDecoderFactory();

    private Holder() {
    }
  }
}
