/*
 * Turns the ApiServiceHolder from an injected Provider into a BankeHonorRecordFetcher, leaving the
 * construction itself to BankeHonorRecordModule.provideHonorRecordFetcher. The calls run get(),
 * then resolve(), then provideFromActivity. Each step opens with PatchProxy.proxy, so a Robust hot
 * patch that is present can answer instead of the generated body.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.honor.repository.fetcher.BankeHonorRecordFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BankeHonorRecordFetcherFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<ApiServiceHolder> provider;

    public BankeHonorRecordFetcherFactory(Provider<ApiServiceHolder> provider) {
        this.provider = provider;
    }

    public BankeHonorRecordFetcher resolve() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11143);
        // Each call takes a fresh holder from the provider and builds a new fetcher, because
        // nothing here stores the result between calls.
        return patchProxyResult.isSupported ? (BankeHonorRecordFetcher) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static BankeHonorRecordFetcherFactory create(Provider<ApiServiceHolder> provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11144);
        return patchProxyResult.isSupported ? (BankeHonorRecordFetcherFactory) patchProxyResult.result : new BankeHonorRecordFetcherFactory(provider);
    }

    public static BankeHonorRecordFetcher provideFromActivity(ApiServiceHolder apiServiceHolder) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{apiServiceHolder}, null, changeQuickRedirect, true, 11145);
        // A null from the module method becomes a NullPointerException carrying the quoted message
        // here, instead of a null value being injected.
        return patchProxyResult.isSupported ? (BankeHonorRecordFetcher) patchProxyResult.result : Preconditions.checkNotNull(BankeHonorRecordModule.provideHonorRecordFetcher(apiServiceHolder), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
