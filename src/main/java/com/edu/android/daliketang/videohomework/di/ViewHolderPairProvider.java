/*
 * Provides a kotlin Pair of an Integer and a ViewHolderFactory, taken from the static
 * ViewHolderFactoryModule.provideViewHolderPair and checked for null. It holds no state: get
 * forwards to the static provideViewHolderPair, and both let the Robust PatchProxy answer first.
 */
package com.edu.android.daliketang.videohomework.di;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class ViewHolderPairProvider implements Factory<Pair<Integer, ViewHolderFactory>> {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Pair<Integer, ViewHolderFactory> get() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16404);
      if (proxyResult.isSupported) {
          return (Pair<Integer, ViewHolderFactory>) proxyResult.result;
      }
      // The module is asked again on each call, so nothing is cached here.
      return provideViewHolderPair();
  }

  public static Pair<Integer, ViewHolderFactory> provideViewHolderPair() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 16406);
      if (proxyResult.isSupported) {
          return (Pair<Integer, ViewHolderFactory>) proxyResult.result;
      }
    // Throws NullPointerException with this message if the module returns null; otherwise the pair
    // is returned unchanged.
    return Preconditions.checkNotNull(ViewHolderFactoryModule.provideViewHolderPair(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
