/*
 * Creates a HonorLogger through its no-argument constructor and then fills its appLog and
 * commonBundle fields from an EventSink provider and a Bundle provider. get() is the only path
 * that performs this injection, so a logger made by calling newStimulateEvLog directly has neither
 * field assigned here. Each method returns the PatchProxy result whenever it reports isSupported.
 */
package com.edu.classroom.stimulate.common.evlog;

import android.os.Bundle;

import com.edu.classroom.base.applog.EventSink;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StimulateEvLogFactory implements Factory<HonorLogger> {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<EventSink> appLogProvider;

  private final Provider<Bundle> bundleProvider;

  public StimulateEvLogFactory(Provider<EventSink> appLogProvider,
      Provider<Bundle> bundleProvider) {
    this.appLogProvider = appLogProvider;
    this.bundleProvider = bundleProvider;
  }

  @Override
  public HonorLogger get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39585);
    if (proxyResult.isSupported) {
      return (HonorLogger)proxyResult.result;
    }
    // Construction and injection happen in separate steps. The instance is returned only after
    // both setters have run, so callers of get() receive a logger with both fields assigned.
    HonorLogger instance = newStimulateEvLog();
    StimulateEvLogInjector.injectAppLog(instance, appLogProvider.get());
    // The bundle is injected after appLog. The setters do not depend on each other, so swapping
    // the two calls would not change the result.
    StimulateEvLogInjector.injectBundle(instance, bundleProvider.get());
    return instance;
  }

  public static StimulateEvLogFactory newInstance(Provider<EventSink> appLogProvider,
      Provider<Bundle> bundleProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appLogProvider, bundleProvider}, null, changeQuickRedirect, true, 39586);
    if (proxyResult.isSupported) {
      return (StimulateEvLogFactory)proxyResult.result;
    }
    return new StimulateEvLogFactory(appLogProvider, bundleProvider);
  }

  /**
   * This only runs the constructor, with no field injection. Callers that use it must set appLog
   * and commonBundle themselves.
   */
  public static HonorLogger newStimulateEvLog() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39587);
    if (proxyResult.isSupported) {
      return (HonorLogger)proxyResult.result;
    }
    return new HonorLogger();
  }
}
