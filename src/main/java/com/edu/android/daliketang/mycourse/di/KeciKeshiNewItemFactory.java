/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair that MyCourseViewModule.keciKeshiNewItem()
 * returns. The path runs get(), then getPair(), then the static providePair(), and at both method
 * steps a supported PatchProxy result replaces the rest of the path. The factory is stateless, so
 * each unpatched get() calls the module anew.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class KeciKeshiNewItemFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11532);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11534);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // checkNotNull turns a null module result into a NullPointerException carrying this message,
    // so Dagger never receives a null pair.
    return Preconditions.checkNotNull(
        MyCourseViewModule.keciKeshiNewItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
