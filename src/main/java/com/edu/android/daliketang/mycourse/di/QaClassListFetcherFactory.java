/*
 * Builds a QaClassListFetcher for Dagger by passing the ApiServiceHolder from an injected Provider
 * to QAndAClassModule.provideQaClassListFetcher. The path runs get(), then resolve(), then
 * provideFromActivity, and the module result is null-checked there. Each of the public methods
 * asks Robust's PatchProxy first and returns a patched result when a hot patch claims the call.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.repository.fetcher.QaClassListFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class QaClassListFetcherFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Asked for a holder on every resolve(), so each call builds a new fetcher from whatever
     * holder is returned.
     */
    private final Provider<ApiServiceHolder> provider;

    public QaClassListFetcherFactory(Provider<ApiServiceHolder> provider) {
        this.provider = provider;
    }

    public QaClassListFetcher resolve() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11585);
        return patchProxyResult.isSupported ? (QaClassListFetcher) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static QaClassListFetcherFactory create(Provider<ApiServiceHolder> provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11586);
        // Only stores the provider; nothing is fetched until get() runs.
        return patchProxyResult.isSupported ? (QaClassListFetcherFactory) patchProxyResult.result : new QaClassListFetcherFactory(provider);
    }

    public static QaClassListFetcher provideFromActivity(ApiServiceHolder apiServiceHolder) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{apiServiceHolder}, null, changeQuickRedirect, true, 11587);
        // A null from the module raises a NullPointerException with the quoted message rather than
        // being injected.
        return patchProxyResult.isSupported ? (QaClassListFetcher) patchProxyResult.result : Preconditions.checkNotNull(QAndAClassModule.provideQaClassListFetcher(apiServiceHolder), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
