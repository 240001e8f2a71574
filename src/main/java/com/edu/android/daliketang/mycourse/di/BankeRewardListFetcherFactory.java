/*
 * Yields a BankeRewardListFetcher for Dagger, created by
 * BankeRewardModule.provideRewardListFetcher from the ApiServiceHolder of an injected Provider.
 * get() forwards to resolve(), which draws the holder and calls provideFromActivity, where the
 * module result is null-checked. Each method first gives Robust's PatchProxy the chance to return
 * a hot-patched result instead.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.reward.repository.fetcher.BankeRewardListFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BankeRewardListFetcherFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<ApiServiceHolder> provider;

    public BankeRewardListFetcherFactory(Provider<ApiServiceHolder> provider) {
        this.provider = provider;
    }

    public BankeRewardListFetcher resolve() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11635);
        return patchProxyResult.isSupported ? (BankeRewardListFetcher) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static BankeRewardListFetcherFactory create(Provider<ApiServiceHolder> provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11636);
        // Only wraps the provider; no holder is fetched and no fetcher is built until get() is
        // called.
        return patchProxyResult.isSupported ? (BankeRewardListFetcherFactory) patchProxyResult.result : new BankeRewardListFetcherFactory(provider);
    }

    public static BankeRewardListFetcher provideFromActivity(ApiServiceHolder apiServiceHolder) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{apiServiceHolder}, null, changeQuickRedirect, true, 11637);
        // If BankeRewardModule returns null, checkNotNull throws a NullPointerException rather
        // than letting null be injected.
        return patchProxyResult.isSupported ? (BankeRewardListFetcher) patchProxyResult.result : Preconditions.checkNotNull(BankeRewardModule.provideRewardListFetcher(apiServiceHolder), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
