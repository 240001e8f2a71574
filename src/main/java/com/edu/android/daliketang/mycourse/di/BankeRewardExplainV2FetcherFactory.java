/*
 * Supplies a BankeRewardExplainV2Fetcher to Dagger, built by
 * BankeRewardModule.provideRewardExplainV2Fetcher from the ApiServiceHolder that the injected
 * Provider returns. get() delegates to resolve(), which fetches the holder and calls the static
 * provideFromActivity. Each of these methods checks first with Robust's PatchProxy and returns a
 * patched result when one is installed for that call.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardExplainV2Fetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BankeRewardExplainV2FetcherFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<ApiServiceHolder> provider;

    public BankeRewardExplainV2FetcherFactory(Provider<ApiServiceHolder> provider) {
        this.provider = provider;
    }

    public BankeRewardExplainV2Fetcher resolve() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11626);
        return patchProxyResult.isSupported ? (BankeRewardExplainV2Fetcher) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static BankeRewardExplainV2FetcherFactory create(Provider<ApiServiceHolder> provider) {
        // This method is static, so it passes null as the receiver and true as the static flag to
        // PatchProxy. Instance methods such as resolve() pass this and false instead.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11627);
        return patchProxyResult.isSupported ? (BankeRewardExplainV2FetcherFactory) patchProxyResult.result : new BankeRewardExplainV2FetcherFactory(provider);
    }

    public static BankeRewardExplainV2Fetcher provideFromActivity(ApiServiceHolder apiServiceHolder) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{apiServiceHolder}, null, changeQuickRedirect, true, 11628);
        // checkNotNull turns a null from the module into a NullPointerException, so the returned
        // fetcher is never null.
        return patchProxyResult.isSupported ? (BankeRewardExplainV2Fetcher) patchProxyResult.result : Preconditions.checkNotNull(BankeRewardModule.provideRewardExplainV2Fetcher(apiServiceHolder), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
