/*
 * Gives Dagger an EnabledHandUpSwitch: get() defers to provideRosterState, which defers to the
 * static createRosterState, the only place the switch is constructed. getInstance hands out a
 * single factory held in Holder. Each method other than get() checks PatchProxy before its own
 * body and returns the patched value when patchRedirect supports the call, so unpatched calls each
 * produce a fresh switch.
 */
package com.edu.classroom.tools.handup.switcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class RosterStateFactory implements Factory {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return provideRosterState();
  }

  private static final class Holder {
    /**
     * Lazily created on the first access of Holder.
     */
    private static final RosterStateFactory instance = new RosterStateFactory();
  }

  public static RosterStateFactory getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45656);
    if (proxyResult.isSupported) {
      return (RosterStateFactory)proxyResult.result;
    }
    return RosterStateFactory.Holder.instance;
  }

  public EnabledHandUpSwitch provideRosterState() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45655);
    if (proxyResult.isSupported) {
      return (EnabledHandUpSwitch)proxyResult.result;
    }
    return createRosterState();
  }

  public static EnabledHandUpSwitch createRosterState() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45657);
    if (proxyResult.isSupported) {
      return (EnabledHandUpSwitch)proxyResult.result;
    }
    return new EnabledHandUpSwitch();
  }
}
