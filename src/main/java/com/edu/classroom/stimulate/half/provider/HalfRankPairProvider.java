/*
 * Supplies a Pair of Integer and ViewHolderFactory taken from RankItemModule.provideRankItem().
 * get() calls createRankPair(), which holds no state and defers to the static provideRankPair().
 * That method rejects a null pair through Dagger's Preconditions.checkNotNull, which throws
 * NullPointerException.
 */
package com.edu.classroom.stimulate.half.provider;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Pair;

public final class HalfRankPairProvider implements Factory {
  @Override
  public Object get() {
    return createRankPair();
  }

  public Pair<Integer, ViewHolderFactory> createRankPair() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 39667);
    if (result.isSupported) {
      return (Pair<Integer, ViewHolderFactory>) result.result;
    }
    return provideRankPair();
  }

  public static Pair<Integer, ViewHolderFactory> provideRankPair() {
    // The static path has no instance, so it passes null and true to the Robust hook; a supported
    // result bypasses the null check.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 39669);
    if (result.isSupported) {
      return (Pair<Integer, ViewHolderFactory>) result.result;
    }
    return Preconditions.checkNotNull(RankItemModule.provideRankItem());
  }

  // Robust patch hook checked at the start of each method.
  public static ChangeQuickRedirect patchRedirect = null;
}
