/*
 * A Dagger factory that supplies the Pair of an Integer and a clivia ViewHolderFactory built by
 * QuizRecordModule.provideItem. The call path is get, then createPair, then createPairStatic. At
 * both createPair and createPairStatic, a Robust patch may return its own result instead.
 */
package com.edu.android.daliketang.exam.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Pair;

public final class QuizPairProvider implements Factory<Pair<Integer, com.android.clivia.ViewHolderFactory>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Pair<Integer, com.android.clivia.ViewHolderFactory> createPairStatic() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7165);
        if (proxy.isSupported) {
            return (Pair) proxy.result;
        }
        // If provideItem returns null, this throws a NullPointerException carrying this message
        // rather than handing null to the graph.
        return Preconditions.checkNotNull(QuizRecordModule.provideItem(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Pair<Integer, com.android.clivia.ViewHolderFactory> get() {
        // Nothing is cached here, so each get call goes back through createPair.
        return createPair();
    }

    public Pair<Integer, com.android.clivia.ViewHolderFactory> createPair() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7163);
        return proxy.isSupported ? (Pair) proxy.result : createPairStatic();
    }
}
