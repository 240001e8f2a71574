/*
 * Produces UpdateEquipmentTipsDecoder objects through a single factory that has no dependencies of
 * its own. create returns the instance held in Holder, and get, provideInstance and newInstance
 * run in that order to build one new decoder per call. PatchProxy is consulted first in each, and
 * its result is used whenever isSupported is true.
 */
package com.edu.classroom.courseware.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class UpdateEquipmentTipsDecoderFactory implements Factory<UpdateEquipmentTipsDecoder> {

  public static ChangeQuickRedirect patchRedirect;

  public UpdateEquipmentTipsDecoderFactory() {
  }

  public static UpdateEquipmentTipsDecoderFactory create() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29365);
    return proxy.isSupported ? (UpdateEquipmentTipsDecoderFactory) proxy.result : UpdateEquipmentTipsDecoderFactory.Holder.INSTANCE;
  }

  public static UpdateEquipmentTipsDecoder newInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29366);
    return proxy.isSupported ? (UpdateEquipmentTipsDecoder) proxy.result : new UpdateEquipmentTipsDecoder();
  }

  @Override
  public UpdateEquipmentTipsDecoder get() {
    return this.provideInstance();
  }

  /**
   * Nothing is stored between calls, so repeated get calls give distinct decoders unless a
   * redirect returns something else.
   */
  public UpdateEquipmentTipsDecoder provideInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29364);
    return proxy.isSupported ? (UpdateEquipmentTipsDecoder) proxy.result : newInstance();
  }

  /**
   * INSTANCE is created once, on Holder's first initialization, and every unredirected create
   * returns it.
   */
  private static final class Holder {
    private static final UpdateEquipmentTipsDecoderFactory INSTANCE = new UpdateEquipmentTipsDecoderFactory();

    private Holder() {
    }
  }
}
