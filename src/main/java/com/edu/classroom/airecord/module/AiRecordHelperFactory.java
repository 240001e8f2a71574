/*
 * Supplies ElapsedTimer objects, which AiRecordManagerFactory and AiRecordFactory take in through
 * their moduleProvider. create() returns one shared factory, but get() and newInstance() build a
 * new ElapsedTimer on every call. Sharing a single timer has to come from how the graph scopes
 * this provider.
 */
package com.edu.classroom.airecord.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

/**
 * AI录课
 *
 */
public final class AiRecordHelperFactory implements Factory<ElapsedTimer> {
  @Override
  public ElapsedTimer get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 23006);
    if (proxyResult.isSupported) {
      return (ElapsedTimer) proxyResult.result;
    }
    return newInstance();
  }

  public static AiRecordHelperFactory create() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 23007);
    if (proxyResult.isSupported) {
      return (AiRecordHelperFactory) proxyResult.result;
    }
    // The holder-backed factory carries no state of its own, because the timer needs no
    // constructor arguments.
    return InstanceHolder.instance;
  }

  public static ElapsedTimer newInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 23008);
    if (proxyResult.isSupported) {
      return (ElapsedTimer) proxyResult.result;
    }
    return new ElapsedTimer();
  }

  private static final class InstanceHolder {
    private static final AiRecordHelperFactory instance = new AiRecordHelperFactory();
  }

  public static ChangeQuickRedirect patchRedirect;
}
