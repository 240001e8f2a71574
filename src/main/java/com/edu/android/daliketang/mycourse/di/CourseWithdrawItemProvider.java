/*
 * Turns MyCourseViewModule.courseWithdrawItem() into a Dagger factory. get() returns getPair(),
 * which falls back to providePair() when the Robust redirect does not mark the call supported.
 */
package com.edu.android.daliketang.mycourse.di;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class CourseWithdrawItemProvider implements Factory {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, ViewHolderFactory> getPair() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11490);
    if (result.isSupported) {
      return (Pair) result.result;
    }
    return providePair();
  }

  public static Pair<Integer, ViewHolderFactory> providePair() {
    // Static call: null target, true flag, and a different id from getPair().
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11492);
    if (result.isSupported) {
      return (Pair) result.result;
    }
    // checkNotNull throws with this message if the module gives null.
    return Preconditions.checkNotNull(MyCourseViewModule.courseWithdrawItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
