/*
 * Supplies a Pair of an Integer and a ViewHolderFactory, obtained from
 * RoundListModule.provideRoundListItem(). get() delegates to getRankPair(), which offers the call
 * to PatchProxy and otherwise calls provideRankPair(). create() returns one shared instance held
 * by the nested SingletonHolder class, since the factory keeps no per-instance state.
 */
package com.edu.classroom.pk.core.provider;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Pair;

public final class RankPairFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object get() {
        // get() does no PatchProxy check of its own; the check happens in getRankPair(), so
        // redirecting that method also changes what get() returns.
        return getRankPair();
    }

    public Pair<Integer, ViewHolderFactory> getRankPair() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35272);
        if (proxy.isSupported) {
            return (Pair) proxy.result;
        }
        return provideRankPair();
    }

    public static RankPairFactory create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35273);
        if (proxy.isSupported) {
            return (RankPairFactory) proxy.result;
        }
        return SingletonHolder.INSTANCE;
    }

    public static Pair<Integer, ViewHolderFactory> provideRankPair() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35274);
        if (proxy.isSupported) {
            return (Pair) proxy.result;
        }
        // Preconditions.checkNotNull throws a NullPointerException if the module returns null, so
        // callers never receive a null pair from this path.
        return Preconditions.checkNotNull(RoundListModule.provideRoundListItem());
    }

    /**
     * The JVM initializes this class once, on the first access from create(), so every caller of
     * create() shares the same factory.
     */
    private static final class SingletonHolder {
        private static final RankPairFactory INSTANCE = new RankPairFactory();
    }
}
