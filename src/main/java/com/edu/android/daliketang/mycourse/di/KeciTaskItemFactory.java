/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair from MyCourseViewModule.keciTaskItem(). get()
 * leads to getPair() and then to the static providePair(), and each first checks PatchProxy,
 * returning a supported patched result instead. Nothing is cached, so each unpatched get() calls
 * the module again.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class KeciTaskItemFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11514);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11516);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // A null from the module makes checkNotNull throw a NullPointerException with this message, so
    // Dagger never gets a null pair.
    return Preconditions.checkNotNull(
        MyCourseViewModule.keciTaskItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
