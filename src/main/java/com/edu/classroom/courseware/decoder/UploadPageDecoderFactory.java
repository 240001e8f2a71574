/*
 * Supplies UploadPageDecoder objects from one shared factory instance that needs no providers.
 * create returns the Holder instance, and get passes through provideInstance to newInstance, which
 * constructs a new decoder. Each call first checks PatchProxy and returns its result when
 * isSupported is true.
 */
package com.edu.classroom.courseware.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class UploadPageDecoderFactory implements Factory<UploadPageDecoder> {

  public static ChangeQuickRedirect patchRedirect;

  public UploadPageDecoderFactory() {
  }

  public static UploadPageDecoderFactory create() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29380);
    return proxy.isSupported ? (UploadPageDecoderFactory) proxy.result : UploadPageDecoderFactory.Holder.INSTANCE;
  }

  public static UploadPageDecoder newInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29381);
    return proxy.isSupported ? (UploadPageDecoder) proxy.result : new UploadPageDecoder();
  }

  @Override
  public UploadPageDecoder get() {
    return this.provideInstance();
  }

  /**
   * A decoder is built on every unredirected call; none is kept between calls.
   */
  public UploadPageDecoder provideInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29379);
    return proxy.isSupported ? (UploadPageDecoder) proxy.result : newInstance();
  }

  /**
   * Holding INSTANCE in this nested class delays its creation until create first reads it.
   */
  private static final class Holder {
    private static final UploadPageDecoderFactory INSTANCE = new UploadPageDecoderFactory();

    private Holder() {
    }
  }
}
