/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair that MyCourseViewModule.keciTaskFooterItem()
 * returns. get() calls getPair(), which calls the static providePair(), and both first let
 * PatchProxy answer with a supported patched result in place of the normal code. The class keeps
 * no state, so each unpatched get() hits the module once more.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class KeciTaskFooterItemFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11508);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11510);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // If the module answers null, checkNotNull throws a NullPointerException with this message
    // instead of returning null to Dagger.
    return Preconditions.checkNotNull(
        MyCourseViewModule.keciTaskFooterItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
