/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair produced by
 * MyCourseViewModule.keshiMaterialItem(). get() goes to getPair() and then to the static
 * providePair(), and at both method steps PatchProxy may return a supported patched result that
 * skips what follows. No state is held, so every unpatched get() reaches the module once more.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class KeshiMaterialItemFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11523);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11525);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of giving Dagger null.
    return Preconditions.checkNotNull(
        MyCourseViewModule.keshiMaterialItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
