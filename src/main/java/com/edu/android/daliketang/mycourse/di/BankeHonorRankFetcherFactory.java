/*
 * Builds a BankeHonorRankFetcher for Dagger from the ApiServiceHolder that an injected Provider
 * yields, handing the holder to BankeHonorRankModule.provideHonorRankFetcher. Dagger calls get(),
 * which runs resolve(); resolve() pulls the holder and passes it to the static
 * provideFromActivity. Every public method first asks Robust's PatchProxy whether a hot patch
 * takes the call, and returns the patch's result when it does.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.honor.repository.fetcher.BankeHonorRankFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BankeHonorRankFetcherFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Queried afresh on every resolve() call, because this class keeps neither the holder nor the
     * fetcher it builds.
     */
    private final Provider<ApiServiceHolder> provider;

    public BankeHonorRankFetcherFactory(Provider<ApiServiceHolder> provider) {
        this.provider = provider;
    }

    public BankeHonorRankFetcher resolve() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11117);
        return patchProxyResult.isSupported ? (BankeHonorRankFetcher) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static BankeHonorRankFetcherFactory create(Provider<ApiServiceHolder> provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11118);
        return patchProxyResult.isSupported ? (BankeHonorRankFetcherFactory) patchProxyResult.result : new BankeHonorRankFetcherFactory(provider);
    }

    public static BankeHonorRankFetcher provideFromActivity(ApiServiceHolder apiServiceHolder) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{apiServiceHolder}, null, changeQuickRedirect, true, 11119);
        // Preconditions.checkNotNull throws a NullPointerException with the quoted message if the
        // module returns null, so a null fetcher is never handed out.
        return patchProxyResult.isSupported ? (BankeHonorRankFetcher) patchProxyResult.result : Preconditions.checkNotNull(BankeHonorRankModule.provideHonorRankFetcher(apiServiceHolder), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
