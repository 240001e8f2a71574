/*
 * Supplies the module's permission agent to Dagger as a PermissionRequester. get() and
 * providePermissionRequester() use the module stored in this factory. The static
 * providePermissionRequesterInstance takes the module as an argument, which is how
 * HalfComponentImpl calls it. On each call it asks getPermissionAgent() afresh and throws if that
 * returns null.
 */
package com.edu.classroom.im.ui.half.framework.component;

import com.edu.classroom.im.ui.half.framework.callback.PermissionRequester;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Preconditions;

public final class PermissionRequesterFactory implements dagger.internal.Factory {
  public static ChangeQuickRedirect patchRedirect;

  private final HalfUiProviderModule module;

  /**
   * The module is stored without a null check. A null module fails only later, when
   * getPermissionAgent() is called on it.
   */
  public PermissionRequesterFactory(HalfUiProviderModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return providePermissionRequester();
  }

  public PermissionRequester providePermissionRequester() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32933);
    if (result.isSupported) {
      return (PermissionRequester) result.result;
    }
    return providePermissionRequesterInstance(module);
  }

  public static PermissionRequester providePermissionRequesterInstance(HalfUiProviderModule module) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{module}, null, patchRedirect, true, 32935);
    if (result.isSupported) {
      return (PermissionRequester) result.result;
    }
    return Preconditions.checkNotNullFromProvides(module.getPermissionAgent());
  }
}
