/*
 * Supplies a MaterialListFetcher to Dagger: get() delegates to provide(), which pulls an
 * ApiServiceHolder from the stored provider and passes it to
 * KeshiMaterialModule.INSTANCE.provideMaterialListFetcher. provide, create and
 * provideMaterialListFetcher each first ask the Robust PatchProxy whether an installed patch
 * handles the call, and if so return the patch's result and skip the normal body. Nothing is
 * cached here, so each get() asks the provider and the module method again.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.repository.fetcher.MaterialListFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MaterialListFetcherFactory implements Factory<MaterialListFetcher> {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<ApiServiceHolder> dependencyProvider;

    @Override // javax.inject.Provider
    public MaterialListFetcher get() {
        return provide();
    }

    public MaterialListFetcherFactory(Provider<ApiServiceHolder> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public MaterialListFetcher provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11248);
        if (proxy.isSupported) {
            return (MaterialListFetcher) proxy.result;
        }
        return provideMaterialListFetcher(this.dependencyProvider.get());
    }

    public static MaterialListFetcherFactory create(Provider<ApiServiceHolder> dependencyProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dependencyProvider}, null, patchRedirect, true, 11249);
        if (proxy.isSupported) {
            return (MaterialListFetcherFactory) proxy.result;
        }
        return new MaterialListFetcherFactory(dependencyProvider);
    }

    public static MaterialListFetcher provideMaterialListFetcher(ApiServiceHolder apiServiceHolder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{apiServiceHolder}, null, patchRedirect, true, 11250);
        if (proxy.isSupported) {
            return (MaterialListFetcher) proxy.result;
        }
        // checkNotNull throws a NullPointerException carrying this message when the module method
        // returns null, so the normal path never hands out null; a patch result is returned
        // without this check.
        return Preconditions.checkNotNull(KeshiMaterialModule.INSTANCE.provideMaterialListFetcher(apiServiceHolder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
