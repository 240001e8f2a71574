/*
 * Builds LagMonitor objects for a Dagger graph from two providers, one yielding a FrameCollector
 * and one an ExecutorProvider. create wraps the providers in a factory, get delegates to
 * provideInstance, and provideInstance pulls one value from each provider and passes both to
 * newInstance. Every method first asks PatchProxy whether a redirect handles the call, and only
 * when the returned isSupported is false does the normal path run.
 */
package com.edu.classroom.core.lag;

import com.edu.classroom.base.config.thread.ExecutorProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LagControllerFactory implements Factory<LagMonitor> {

  /**
   * Static, so one value is shared by every static and instance call here; PatchProxy receives it
   * on each call.
   */
  public static ChangeQuickRedirect patchRedirect;
  private final Provider<FrameCollector> lagSettingsProvider;
  private final Provider<ExecutorProvider> threadConfigProvider;

  public LagControllerFactory(Provider<FrameCollector> lagSettingsProvider,
      Provider<ExecutorProvider> threadConfigProvider) {
    this.lagSettingsProvider = lagSettingsProvider;
    this.threadConfigProvider = threadConfigProvider;
  }

  public static LagControllerFactory create(Provider<FrameCollector> lagSettingsProvider,
      Provider<ExecutorProvider> threadConfigProvider) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lagSettingsProvider, threadConfigProvider}, null, patchRedirect, true, 27379);
    return proxy.isSupported ? (LagControllerFactory) proxy.result : new LagControllerFactory(lagSettingsProvider, threadConfigProvider);
  }

  public static LagMonitor newInstance(FrameCollector lagSettings,
      ExecutorProvider threadConfig) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lagSettings, threadConfig}, null, patchRedirect, true, 27380);
    return proxy.isSupported ? (LagMonitor) proxy.result : new LagMonitor(lagSettings, threadConfig);
  }

  @Override
  public LagMonitor get() {
    return this.provideInstance();
  }

  public LagMonitor provideInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27378);
    // Both providers are queried on every call, so each get builds a new LagMonitor unless a
    // redirect answers instead.
    return proxy.isSupported ? (LagMonitor) proxy.result : newInstance(lagSettingsProvider.get(),
        threadConfigProvider.get());
  }
}
