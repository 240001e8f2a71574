/*
 * Supplies AiRecordPlaybackReporter objects through a no-argument factory. create() hands out one
 * shared factory, while get() and newInstance() each construct a fresh reporter, unless PatchProxy
 * reports that a patch handles the call.
 */
package com.edu.classroom.airecord.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class AiRecordConfigFactory implements Factory<AiRecordPlaybackReporter> {
  @Override
  public AiRecordPlaybackReporter get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 23001);
    if (proxyResult.isSupported) {
      return (AiRecordPlaybackReporter) proxyResult.result;
    }
    return newInstance();
  }

  public static AiRecordConfigFactory create() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 23002);
    if (proxyResult.isSupported) {
      return (AiRecordConfigFactory) proxyResult.result;
    }
    // The JVM initializes the holder class on first access. The shared factory is therefore built
    // lazily and exactly once, even if several threads call create() at the same time.
    return InstanceHolder.instance;
  }

  public static AiRecordPlaybackReporter newInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 23003);
    if (proxyResult.isSupported) {
      return (AiRecordPlaybackReporter) proxyResult.result;
    }
    return new AiRecordPlaybackReporter();
  }

  private static final class InstanceHolder {
    private static final AiRecordConfigFactory instance = new AiRecordConfigFactory();
  }

  public static ChangeQuickRedirect patchRedirect;
}
