/*
 * Hands FsmVersionDecoder objects to dagger: get() calls getChunkDecoder, which calls the static
 * createChunkDecoder. Each method first lets the Robust PatchProxy answer and runs its own body
 * only when isSupported is false. getInstance shares one lazily built provider.
 */
package com.edu.classroom.message.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ChunkDecoderProvider implements dagger.internal.Factory {
  /**
   * Read by each PatchProxy.proxy call in this class to decide whether a patch takes over the
   * method.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public ChunkDecoderProvider() {
  }

  public FsmVersionDecoder getChunkDecoder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34448);
    // No caching: without a patch, each call builds a new decoder.
    return proxyResult.isSupported ? (FsmVersionDecoder) proxyResult.result : createChunkDecoder();
  }

  public static FsmVersionDecoder createChunkDecoder() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34450);
    return proxyResult.isSupported ? (FsmVersionDecoder) proxyResult.result : new FsmVersionDecoder();
  }

  @Override
  public Object get() {
    return this.getChunkDecoder();
  }

  public static ChunkDecoderProvider getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 34449);
    return proxyResult.isSupported ? (ChunkDecoderProvider) proxyResult.result : ChunkDecoderProvider.ChunkDecoderProviderHolder.INSTANCE;
  }

  /**
   * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call that reaches this
   * class.
   */
  private static final class ChunkDecoderProviderHolder {
    private static final ChunkDecoderProvider INSTANCE = new ChunkDecoderProvider();

    private ChunkDecoderProviderHolder() {
    }
  }
}
