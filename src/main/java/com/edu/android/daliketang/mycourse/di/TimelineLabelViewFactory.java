/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair that MyCourseViewModule.timelineLabelView()
 * returns. get() forwards to getPair() and then to the static providePair(), and each first lets
 * PatchProxy return a supported patched result in place of the normal code. No state is kept, so
 * each unpatched get() reaches the module again.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class TimelineLabelViewFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11553);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11555);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // checkNotNull throws a NullPointerException with this message if the module returns null,
    // rather than passing a null pair to Dagger.
    return Preconditions.checkNotNull(
        MyCourseViewModule.timelineLabelView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
