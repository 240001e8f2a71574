/*
 * Supplies CapturePhotoDecoder objects, which take no dependencies, from one shared factory
 * instance. create returns the instance held by Holder, while get, provideInstance and newInstance
 * form a chain that builds a new decoder per call. At each step PatchProxy is asked first, and a
 * result it marks as supported replaces the normal path.
 */
package com.edu.classroom.courseware.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class CapturePhotoDecoderFactory implements Factory<CapturePhotoDecoder> {

  public static ChangeQuickRedirect patchRedirect;

  public CapturePhotoDecoderFactory() {
  }

  public static CapturePhotoDecoderFactory create() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29360);
    return proxy.isSupported ? (CapturePhotoDecoderFactory) proxy.result : CapturePhotoDecoderFactory.Holder.INSTANCE;
  }

  public static CapturePhotoDecoder newInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29361);
    return proxy.isSupported ? (CapturePhotoDecoder) proxy.result : new CapturePhotoDecoder();
  }

  @Override
  public CapturePhotoDecoder get() {
    return this.provideInstance();
  }

  public CapturePhotoDecoder provideInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29359);
    return proxy.isSupported ? (CapturePhotoDecoder) proxy.result : newInstance();
  }

  /**
   * INSTANCE is built on Holder's first initialization, so the shared factory exists only after a
   * create call that PatchProxy does not redirect.
   */
  private static final class Holder {
    private static final CapturePhotoDecoderFactory INSTANCE = new CapturePhotoDecoderFactory();

    private Holder() {
    }
  }
}
