/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair from MyCourseViewModule.periodExamItem().
 * Control passes from get() to getPair() to the static providePair(), and PatchProxy may end the
 * path at either method step with a supported patched result. With nothing stored, every unpatched
 * get() reaches the module anew.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class PeriodExamItemFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11544);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11546);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // checkNotNull turns a null module result into a NullPointerException with this message, so no
    // null pair reaches Dagger.
    return Preconditions.checkNotNull(
        MyCourseViewModule.periodExamItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
