/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair produced by
 * MyCourseViewModule.periodReportTimelineItem(). get() leads to getPair() and then to the static
 * providePair(), and at both method steps a supported PatchProxy result is returned instead of
 * continuing. Nothing is cached, so every unpatched get() calls the module once more.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class PeriodReportTimelineItemFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11547);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11549);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // so Dagger gets no null pair.
    return Preconditions.checkNotNull(
        MyCourseViewModule.periodReportTimelineItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
