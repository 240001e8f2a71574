/*
 * Supplies LoadMoreModule's pair through Dagger. get() goes to createPair(), which goes to the
 * static providePair(). Before each of these two steps a Robust PatchProxy check runs, and when it
 * reports isSupported, its result is returned in place of the normal path.
 */
package com.edu.android.common.depends;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Pair;

/**
 * Dagger factory whose get() supplies the pair built by LoadMoreModule, unless an installed
 * Robust patch returns its own result first.
 */
public final class PairProvider implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object get() {
        return createPair();
    }

    public Pair<Integer, ViewHolderFactory> createPair() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1070);
        if (proxy.isSupported) {
            return (Pair) proxy.result;
        }
        return providePair();
    }

    public static Pair<Integer, ViewHolderFactory> providePair() {
        // The static step passes null as the target and true as the static flag, unlike the
        // instance call in createPair.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1072);
        if (proxy.isSupported) {
            return (Pair) proxy.result;
        }
        // A null from provideLoadMoreHolder makes checkNotNull throw a NullPointerException with
        // this message, so null never reaches the graph.
        return Preconditions.checkNotNull(LoadMoreModule.INSTANCE.provideLoadMoreHolder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
