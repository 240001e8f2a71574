/*
 * Supplies a MyKeciListFetcher to Dagger: get() delegates to provide(), which pulls an
 * ApiServiceHolder from the stored provider and passes it to
 * MyCourseDetailModule.provideMyKeciListFetcher. provide, create and provideMyKeciListFetcher each
 * first ask the Robust PatchProxy whether an installed patch handles the call, and if so return
 * the patch's result and skip the normal body. Nothing is cached here, so each get() asks the
 * provider and the module method again.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.repository.fetcher.MyKeciListFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MyKeciListFetcherFactory implements Factory<MyKeciListFetcher> {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<ApiServiceHolder> dependencyProvider;

    @Override // javax.inject.Provider
    public MyKeciListFetcher get() {
        return provide();
    }

    public MyKeciListFetcherFactory(Provider<ApiServiceHolder> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public MyKeciListFetcher provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11264);
        if (proxy.isSupported) {
            return (MyKeciListFetcher) proxy.result;
        }
        return provideMyKeciListFetcher(this.dependencyProvider.get());
    }

    public static MyKeciListFetcherFactory create(Provider<ApiServiceHolder> dependencyProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dependencyProvider}, null, patchRedirect, true, 11265);
        if (proxy.isSupported) {
            return (MyKeciListFetcherFactory) proxy.result;
        }
        return new MyKeciListFetcherFactory(dependencyProvider);
    }

    public static MyKeciListFetcher provideMyKeciListFetcher(ApiServiceHolder apiServiceHolder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{apiServiceHolder}, null, patchRedirect, true, 11266);
        if (proxy.isSupported) {
            return (MyKeciListFetcher) proxy.result;
        }
        // The module method is called statically, with no INSTANCE; checkNotNull throws
        // NullPointerException with this message if it returns null, while a patch result skips
        // the check.
        return Preconditions.checkNotNull(MyCourseDetailModule.provideMyKeciListFetcher(apiServiceHolder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
