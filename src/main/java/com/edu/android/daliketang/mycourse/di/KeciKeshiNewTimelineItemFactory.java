/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair produced by
 * MyCourseViewModule.keciKeshiNewTimelineItem(). get() goes through getPair() to the static
 * providePair(), and each of these first offers the call to PatchProxy, returning a supported
 * patched result instead. No field holds the pair, so each unpatched get() reaches the module
 * again.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class KeciKeshiNewTimelineItemFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11529);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11531);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // A null module result makes checkNotNull throw a NullPointerException with this message
    // instead of passing null on to Dagger.
    return Preconditions.checkNotNull(
        MyCourseViewModule.keciKeshiNewTimelineItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
