/*
 * Supplies FrameCollector objects, which need no dependencies, through a single shared factory.
 * create hands out the Holder instance, and get and provideInstance end in newInstance, which
 * constructs a fresh FrameCollector each time. PatchProxy is checked at each step, and a supported
 * redirect result replaces that step.
 */
package com.edu.classroom.core.lag;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class LagMonitorFactory implements Factory<FrameCollector> {
  public static ChangeQuickRedirect patchRedirect;

  public LagMonitorFactory() {
  }

  public static LagMonitorFactory create() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 27357);
    return proxy.isSupported ? (LagMonitorFactory) proxy.result : LagMonitorFactory.Holder.INSTANCE;
  }

  public static FrameCollector newInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 27358);
    return proxy.isSupported ? (FrameCollector) proxy.result : new FrameCollector();
  }

  @Override
  public FrameCollector get() {
    return this.provideInstance();
  }

  public FrameCollector provideInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 27356);
    return proxy.isSupported ? (FrameCollector) proxy.result : newInstance();
  }

  /**
   * INSTANCE is created when Holder is first initialized, which first happens inside a create call
   * that PatchProxy does not redirect.
   */
  private static final class Holder {
    private static final LagMonitorFactory INSTANCE = new LagMonitorFactory();

    private Holder() {
    }
  }
}
