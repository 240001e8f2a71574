/*
 * Provides GroupStateVersionDecoder objects for dagger, with get() going through getPayloadDecoder
 * to the static createPayloadDecoder. Every method lets the Robust PatchProxy answer first and
 * runs its own body when isSupported is false. One shared provider is reached through getInstance.
 */
package com.edu.classroom.message.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class PayloadDecoderProvider implements dagger.internal.Factory {
  /**
   * Read by each PatchProxy.proxy call here to decide whether a patch replaces the method.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public PayloadDecoderProvider() {
  }

  public GroupStateVersionDecoder getPayloadDecoder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34458);
    // Not cached: without a patch each get() gets a new decoder.
    return proxyResult.isSupported ? (GroupStateVersionDecoder) proxyResult.result : createPayloadDecoder();
  }

  public static GroupStateVersionDecoder createPayloadDecoder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34460);
    return proxyResult.isSupported ? (GroupStateVersionDecoder) proxyResult.result : new GroupStateVersionDecoder();
  }

  @Override
  public Object get() {
    return this.getPayloadDecoder();
  }

  public static PayloadDecoderProvider getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34459);
    return proxyResult.isSupported ? (PayloadDecoderProvider) proxyResult.result : PayloadDecoderProvider.PayloadDecoderProviderHolder.INSTANCE;
  }

  /**
   * Holder class so the singleton is built lazily, once, by JVM class initialization.
   */
  private static final class PayloadDecoderProviderHolder {
    private static final PayloadDecoderProvider INSTANCE = new PayloadDecoderProvider();

    private PayloadDecoderProviderHolder() {
    }
  }
}
