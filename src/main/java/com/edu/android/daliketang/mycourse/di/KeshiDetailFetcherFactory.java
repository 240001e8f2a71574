/*
 * Supplies a KeshiDetailFetcher to Dagger: get() delegates to provide(), which pulls an
 * ApiServiceHolder from the stored provider and passes it to
 * KeshiDetailModule.INSTANCE.provideKeshiDetailFetcher. provide, create and
 * provideKeshiDetailFetcher each first ask the Robust PatchProxy whether an installed patch
 * handles the call, and if so return the patch's result and skip the normal body. Nothing is
 * cached here, so each get() asks the provider and the module method again.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.repository.fetcher.KeshiDetailFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class KeshiDetailFetcherFactory implements Factory<KeshiDetailFetcher> {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<ApiServiceHolder> dependencyProvider;

    @Override // javax.inject.Provider
    public KeshiDetailFetcher get() {
        return provide();
    }

    public KeshiDetailFetcherFactory(Provider<ApiServiceHolder> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public KeshiDetailFetcher provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11219);
        if (proxy.isSupported) {
            return (KeshiDetailFetcher) proxy.result;
        }
        return provideKeshiDetailFetcher(this.dependencyProvider.get());
    }

    public static KeshiDetailFetcherFactory create(Provider<ApiServiceHolder> dependencyProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dependencyProvider}, null, patchRedirect, true, 11220);
        if (proxy.isSupported) {
            return (KeshiDetailFetcherFactory) proxy.result;
        }
        return new KeshiDetailFetcherFactory(dependencyProvider);
    }

    public static KeshiDetailFetcher provideKeshiDetailFetcher(ApiServiceHolder apiServiceHolder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{apiServiceHolder}, null, patchRedirect, true, 11221);
        if (proxy.isSupported) {
            return (KeshiDetailFetcher) proxy.result;
        }
        // checkNotNull throws a NullPointerException carrying this message when the module method
        // returns null, so the normal path never hands out null; a patch result is returned
        // without this check.
        return Preconditions.checkNotNull(KeshiDetailModule.INSTANCE.provideKeshiDetailFetcher(apiServiceHolder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
