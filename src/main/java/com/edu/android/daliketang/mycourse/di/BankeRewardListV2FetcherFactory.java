/*
 * Hands Dagger a BankeRewardListV2Fetcher, which BankeRewardModule.provideRewardListV2Fetcher
 * builds from the ApiServiceHolder that an injected Provider supplies. The chain get() to
 * resolve() to provideFromActivity pulls the holder, builds the fetcher and rejects a null result.
 * Every public method is wrapped by a PatchProxy.proxy call, so an installed Robust patch replaces
 * its body.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardListV2Fetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BankeRewardListV2FetcherFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<ApiServiceHolder> provider;

    public BankeRewardListV2FetcherFactory(Provider<ApiServiceHolder> provider) {
        this.provider = provider;
    }

    public BankeRewardListV2Fetcher resolve() {
        // When a patch claims this call, its result is cast to BankeRewardListV2Fetcher, so the
        // patch must return that type or the cast throws.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11638);
        return patchProxyResult.isSupported ? (BankeRewardListV2Fetcher) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static BankeRewardListV2FetcherFactory create(Provider<ApiServiceHolder> provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11639);
        return patchProxyResult.isSupported ? (BankeRewardListV2FetcherFactory) patchProxyResult.result : new BankeRewardListV2FetcherFactory(provider);
    }

    public static BankeRewardListV2Fetcher provideFromActivity(ApiServiceHolder apiServiceHolder) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{apiServiceHolder}, null, changeQuickRedirect, true, 11640);
        // A null from the module surfaces here as a NullPointerException with the quoted message.
        return patchProxyResult.isSupported ? (BankeRewardListV2Fetcher) patchProxyResult.result : Preconditions.checkNotNull(BankeRewardModule.provideRewardListV2Fetcher(apiServiceHolder), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
