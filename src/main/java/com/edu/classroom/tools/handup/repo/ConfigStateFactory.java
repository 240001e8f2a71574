/*
 * Supplies HandUpRepoImpl objects to Dagger: get() forwards to provideConfigState, which forwards
 * to the static createConfigState, where the repository is constructed. provideConfigState,
 * createConfigState and getInstance each check PatchProxy first, and return the patched result
 * when patchRedirect supports the call.
 */
package com.edu.classroom.tools.handup.repo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ConfigStateFactory implements Factory {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return provideConfigState();
  }

  private static final class Holder {
    /**
     * Built by the JVM when Holder is first touched, which gives one lazily created factory.
     */
    private static final ConfigStateFactory instance = new ConfigStateFactory();
  }

  public static ConfigStateFactory getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45650);
    if (proxyResult.isSupported) {
      return (ConfigStateFactory)proxyResult.result;
    }
    return ConfigStateFactory.Holder.instance;
  }

  public HandUpRepoImpl provideConfigState() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45649);
    if (proxyResult.isSupported) {
      return (HandUpRepoImpl)proxyResult.result;
    }
    return createConfigState();
  }

  public static HandUpRepoImpl createConfigState() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 45651);
    if (proxyResult.isSupported) {
      return (HandUpRepoImpl)proxyResult.result;
    }
    // Nothing caches this, so each unpatched call returns a separate HandUpRepoImpl.
    return new HandUpRepoImpl();
  }
}
