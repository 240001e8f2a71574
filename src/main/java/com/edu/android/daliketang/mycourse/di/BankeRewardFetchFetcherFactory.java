/*
 * Produces a BankeRewardFetchFetcher for Dagger: the ApiServiceHolder from the injected Provider
 * is handed to BankeRewardModule.provideRewardFetchFetcher and the result is null-checked. The
 * call path is get(), then resolve(), then provideFromActivity. Each public method lets Robust's
 * PatchProxy replace it first when a hot patch claims the call.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.reward.repository.fetcher.BankeRewardFetchFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BankeRewardFetchFetcherFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once per resolve() call, so every injection gets whatever holder the provider returns
     * at that moment.
     */
    private final Provider<ApiServiceHolder> provider;

    public BankeRewardFetchFetcherFactory(Provider<ApiServiceHolder> provider) {
        this.provider = provider;
    }

    public BankeRewardFetchFetcher resolve() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11629);
        return patchProxyResult.isSupported ? (BankeRewardFetchFetcher) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static BankeRewardFetchFetcherFactory create(Provider<ApiServiceHolder> provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11630);
        return patchProxyResult.isSupported ? (BankeRewardFetchFetcherFactory) patchProxyResult.result : new BankeRewardFetchFetcherFactory(provider);
    }

    /**
     * Can be called without a factory instance when a holder is already at hand. The patch check
     * still runs before the module method does.
     */
    public static BankeRewardFetchFetcher provideFromActivity(ApiServiceHolder apiServiceHolder) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{apiServiceHolder}, null, changeQuickRedirect, true, 11631);
        // A null from BankeRewardModule becomes a NullPointerException carrying the quoted
        // message.
        return patchProxyResult.isSupported ? (BankeRewardFetchFetcher) patchProxyResult.result : Preconditions.checkNotNull(BankeRewardModule.provideRewardFetchFetcher(apiServiceHolder), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
