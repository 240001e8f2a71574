/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair that
 * MyCourseViewModule.keshiMaterialEmptyItem() returns. get() runs getPair(), which runs the static
 * providePair(), and each first offers the call to PatchProxy so that a supported patched result
 * is returned instead. The factory is stateless, so each unpatched get() calls the module again.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class KeshiMaterialEmptyItemFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11520);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11522);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // checkNotNull throws a NullPointerException with this message if the module yields null, so
    // Dagger receives no null pair.
    return Preconditions.checkNotNull(
        MyCourseViewModule.keshiMaterialEmptyItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
