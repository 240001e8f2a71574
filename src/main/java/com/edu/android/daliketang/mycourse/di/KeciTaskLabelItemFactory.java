/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair returned by
 * MyCourseViewModule.keciTaskLabelItem(). get() forwards to getPair() and then to the static
 * providePair(), and at each method step a supported PatchProxy result is returned in place of the
 * rest. With no stored state, every unpatched get() calls the module anew.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class KeciTaskLabelItemFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11511);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11513);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // rather than passing null to Dagger.
    return Preconditions.checkNotNull(
        MyCourseViewModule.keciTaskLabelItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
