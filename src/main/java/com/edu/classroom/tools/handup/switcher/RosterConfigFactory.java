/*
 * Provides DisabledHandUpSwitch objects to Dagger. get() calls provideRosterConfig, which calls
 * the static createRosterConfig to construct the switch, while getInstance returns the one shared
 * factory. Every method except get() first offers the call to PatchProxy and returns its result
 * when patchRedirect supports it.
 */
package com.edu.classroom.tools.handup.switcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class RosterConfigFactory implements Factory {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return provideRosterConfig();
  }

  private static final class Holder {
    /**
     * Holder is initialized on first use, so this factory is created lazily and only once per
     * class loader.
     */
    private static final RosterConfigFactory instance = new RosterConfigFactory();
  }

  public static RosterConfigFactory getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45659);
    if (proxyResult.isSupported) {
      return (RosterConfigFactory)proxyResult.result;
    }
    return RosterConfigFactory.Holder.instance;
  }

  public DisabledHandUpSwitch provideRosterConfig() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45658);
    if (proxyResult.isSupported) {
      return (DisabledHandUpSwitch)proxyResult.result;
    }
    return createRosterConfig();
  }

  public static DisabledHandUpSwitch createRosterConfig() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45660);
    if (proxyResult.isSupported) {
      return (DisabledHandUpSwitch)proxyResult.result;
    }
    return new DisabledHandUpSwitch();
  }
}
