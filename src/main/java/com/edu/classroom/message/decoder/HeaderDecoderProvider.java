/*
 * Supplies GroupStateDecoder objects to dagger. get() calls getHeaderDecoder, which defers to the
 * static createHeaderDecoder. At each step the Robust PatchProxy may return a patched result, and
 * the method runs its own code only when isSupported is false. getInstance exposes one shared
 * provider.
 */
package com.edu.classroom.message.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class HeaderDecoderProvider implements dagger.internal.Factory {
  public static ChangeQuickRedirect changeQuickRedirect;

  public HeaderDecoderProvider() {
  }

  public GroupStateDecoder getHeaderDecoder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34453);
    return proxyResult.isSupported ? (GroupStateDecoder) proxyResult.result : createHeaderDecoder();
  }

  public static GroupStateDecoder createHeaderDecoder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34455);
    // Each unpatched call constructs a separate GroupStateDecoder; nothing is kept between calls.
    return proxyResult.isSupported ? (GroupStateDecoder) proxyResult.result : new GroupStateDecoder();
  }

  @Override
  public Object get() {
    return this.getHeaderDecoder();
  }

  public static HeaderDecoderProvider getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34454);
    return proxyResult.isSupported ? (HeaderDecoderProvider) proxyResult.result : HeaderDecoderProvider.HeaderDecoderProviderHolder.INSTANCE;
  }

  /**
   * The JVM creates INSTANCE once, when getInstance first loads this holder.
   */
  private static final class HeaderDecoderProviderHolder {
    private static final HeaderDecoderProvider INSTANCE = new HeaderDecoderProvider();

    private HeaderDecoderProviderHolder() {
    }
  }
}
