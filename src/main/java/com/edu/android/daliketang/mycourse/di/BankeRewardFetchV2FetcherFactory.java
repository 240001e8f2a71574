/*
 * Creates a BankeRewardFetchV2Fetcher for Dagger by feeding the ApiServiceHolder from an injected
 * Provider into BankeRewardModule.provideRewardFetchV2Fetcher. Dagger's get() calls resolve(),
 * which obtains the holder and passes it to the static provideFromActivity, where the module
 * result is checked for null. At every step Robust's PatchProxy is asked first, and a patched
 * result short-circuits the generated code.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardFetchV2Fetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BankeRewardFetchV2FetcherFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the holder, queried on each resolve().
     */
    private final Provider<ApiServiceHolder> provider;

    public BankeRewardFetchV2FetcherFactory(Provider<ApiServiceHolder> provider) {
        this.provider = provider;
    }

    public BankeRewardFetchV2Fetcher resolve() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11632);
        // The patch check comes before provider.get(), so a patched resolve() never touches the
        // provider.
        return patchProxyResult.isSupported ? (BankeRewardFetchV2Fetcher) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static BankeRewardFetchV2FetcherFactory create(Provider<ApiServiceHolder> provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11633);
        return patchProxyResult.isSupported ? (BankeRewardFetchV2FetcherFactory) patchProxyResult.result : new BankeRewardFetchV2FetcherFactory(provider);
    }

    public static BankeRewardFetchV2Fetcher provideFromActivity(ApiServiceHolder apiServiceHolder) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{apiServiceHolder}, null, changeQuickRedirect, true, 11634);
        // Throws a NullPointerException with the quoted message when the module returns null.
        return patchProxyResult.isSupported ? (BankeRewardFetchV2Fetcher) patchProxyResult.result : Preconditions.checkNotNull(BankeRewardModule.provideRewardFetchV2Fetcher(apiServiceHolder), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
