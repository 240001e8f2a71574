/*
 * Dagger Factory whose get supplies the Pair from GoldModule.provideGoldHeader. get delegates to
 * providePair, and providePair delegates to the static providePairInstance; each of these returns
 * the PatchProxy result when it is supported. checkNotNull turns a null from GoldModule into a
 * NullPointerException.
 */
package com.edu.android.daliketang.mine.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Pair;

public final class MinePairProvider3 implements Factory {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public Object get() {
    return this.providePair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this,
      changeQuickRedirect, false, 10076);
    if (proxyResult.isSupported) {
      return (Pair<Integer, com.android.clivia.ViewHolderFactory>) proxyResult.result;
    }
    Pair<Integer, com.android.clivia.ViewHolderFactory> result = providePairInstance();
    return result;
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePairInstance() {
    // Static call, so PatchProxy gets no target instance and the static flag set to true.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],
      null,
      changeQuickRedirect, true, 10078);
    if (proxyResult.isSupported) {
      return (Pair<Integer, com.android.clivia.ViewHolderFactory>) proxyResult.result;
    }
    return Preconditions.checkNotNull(GoldModule.provideGoldHeader(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
