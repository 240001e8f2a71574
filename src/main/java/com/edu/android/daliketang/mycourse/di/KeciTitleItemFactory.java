/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair from MyCourseViewModule.keciTitleItem(). The
 * chain get() to getPair() to the static providePair() lets PatchProxy cut in at both method steps
 * with a supported patched result. Because nothing is kept between calls, each unpatched get()
 * asks the module again.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class KeciTitleItemFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11517);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11519);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // A null module result makes checkNotNull throw a NullPointerException carrying this message
    // instead of handing null to Dagger.
    return Preconditions.checkNotNull(
        MyCourseViewModule.keciTitleItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
