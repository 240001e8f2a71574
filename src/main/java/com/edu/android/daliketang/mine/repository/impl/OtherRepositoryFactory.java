/*
 * Dagger factory that supplies a CoinCountRepository by building a CoinCountRepositoryImpl. The
 * wiring calls create with an ApiServiceHolder provider and later calls get, which resolves the
 * holder and hands it to newInstance. newInstance can also be called directly with a holder, and a
 * patch reachable through changeQuickRedirect may answer any of the three methods instead.
 */
package com.edu.android.daliketang.mine.repository.impl;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mine.repository.CoinCountRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OtherRepositoryFactory implements Factory<CoinCountRepository> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<ApiServiceHolder> provider;

    public OtherRepositoryFactory(Provider<ApiServiceHolder> provider) {
        this.provider = provider;
    }

    @Override
    public CoinCountRepository get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10116);
        if (result.isSupported) {
            return (CoinCountRepository) result.result;
        }
        // Nothing is cached here: every get resolves the provider again and returns a fresh
        // repository.
        return newInstance(this.provider.get());
    }

    public static OtherRepositoryFactory create(Provider<ApiServiceHolder> provider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 10117);
        if (result.isSupported) {
            return (OtherRepositoryFactory) result.result;
        }
        return new OtherRepositoryFactory(provider);
    }

    /**
     * Builds the repository straight from a holder, without going through any provider.
     */
    public static CoinCountRepository newInstance(ApiServiceHolder apiServiceHolder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{apiServiceHolder}, null, changeQuickRedirect, true, 10118);
        if (result.isSupported) {
            return (CoinCountRepository) result.result;
        }
        return new CoinCountRepositoryImpl(apiServiceHolder);
    }
}
