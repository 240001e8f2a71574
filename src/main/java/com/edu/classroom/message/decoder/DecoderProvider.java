/*
 * Supplies FsmDecoder objects to dagger. get() delegates to getDecoder and then to the static
 * createDecoder, each first offering the call to the Robust PatchProxy and falling back to its own
 * body when isSupported is false. getInstance hands out a single shared provider.
 */
package com.edu.classroom.message.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class DecoderProvider implements dagger.internal.Factory {
  public static ChangeQuickRedirect changeQuickRedirect;

  public DecoderProvider() {
  }

  public FsmDecoder getDecoder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34443);
    return proxyResult.isSupported ? (FsmDecoder) proxyResult.result : createDecoder();
  }

  public static FsmDecoder createDecoder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34445);
    // A patch result is cast to FsmDecoder; otherwise a fresh decoder is built, so unpatched calls
    // never share one.
    return proxyResult.isSupported ? (FsmDecoder) proxyResult.result : new FsmDecoder();
  }

  @Override
  public Object get() {
    return this.getDecoder();
  }

  public static DecoderProvider getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34444);
    return proxyResult.isSupported ? (DecoderProvider) proxyResult.result : DecoderProvider.DecoderProviderHolder.INSTANCE;
  }

  /**
   * Lazy holder for the singleton provider; the JVM initializes it on first access.
   */
  private static final class DecoderProviderHolder {
    private static final DecoderProvider INSTANCE = new DecoderProvider();

    private DecoderProviderHolder() {
    }
  }
}
