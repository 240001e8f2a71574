/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair that
 * MyCourseViewModule.periodExamTimelineItem() returns. get() runs getPair(), which runs the static
 * providePair(), and both first let PatchProxy return a supported patched result in place of the
 * rest. No state is kept, so each unpatched get() calls the module again.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class PeriodExamTimelineItemFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11541);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11543);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // A null module result makes checkNotNull throw a NullPointerException with this message
    // instead of passing null to Dagger.
    return Preconditions.checkNotNull(
        MyCourseViewModule.periodExamTimelineItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
