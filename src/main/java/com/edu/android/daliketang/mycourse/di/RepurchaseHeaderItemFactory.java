/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair from
 * MyCourseViewModule.repurchaseHeaderItem(). get() calls getPair(), then the static providePair(),
 * and each first checks PatchProxy so that a supported patched result replaces the normal path.
 * The class holds no state, so each unpatched get() asks the module again.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class RepurchaseHeaderItemFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11550);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11552);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of handing null to Dagger.
    return Preconditions.checkNotNull(
        MyCourseViewModule.repurchaseHeaderItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
