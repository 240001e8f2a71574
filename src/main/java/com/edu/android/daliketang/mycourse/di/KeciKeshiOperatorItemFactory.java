/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair from
 * MyCourseViewModule.keciKeshiOperatorItem(). Control moves from get() to getPair() to the static
 * providePair(), and at each of the two method steps PatchProxy may return a patched result that
 * ends the path early. Without a patch, every get() calls the module again, since nothing is
 * stored.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class KeciKeshiOperatorItemFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11499);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11501);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // no null pair reaches Dagger.
    return Preconditions.checkNotNull(
        MyCourseViewModule.keciKeshiOperatorItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
