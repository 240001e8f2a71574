/*
 * Supplies the Pair of Integer and ViewHolderFactory produced by
 * GoldRankListModule.provideGoldRankItem(). The stateless get() and createRankPair() both end in
 * the static provideRankPair(). That method passes the pair through Dagger's
 * Preconditions.checkNotNull, so a null from the module surfaces as a NullPointerException.
 */
package com.edu.classroom.stimulate.trisplit.provider;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Pair;

public final class TrisplitRankPairProvider implements Factory {
  @Override
  public Object get() {
    return createRankPair();
  }

  public Pair<Integer, ViewHolderFactory> createRankPair() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 39712);
    if (result.isSupported) {
      return (Pair<Integer, ViewHolderFactory>) result.result;
    }
    return provideRankPair();
  }

  public static Pair<Integer, ViewHolderFactory> provideRankPair() {
    // A supported Robust result is returned as is and skips the null check below.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 39714);
    if (result.isSupported) {
      return (Pair<Integer, ViewHolderFactory>) result.result;
    }
    return Preconditions.checkNotNull(GoldRankListModule.provideGoldRankItem());
  }

  // Robust patch hook checked at the start of each method.
  public static ChangeQuickRedirect patchRedirect = null;
}
