/*
 * Supplies Dagger with a String that BankeHonorRankModule.provideBankeId reads from a
 * HonorRankActivity. get() calls resolve(), which takes the activity from the injected Provider
 * and passes it to the static provideFromActivity, where the value is null-checked. A Robust hot
 * patch can take over any of these calls through PatchProxy, and its result is then returned
 * unchanged.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.honor.HonorRankActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HonorRankPathFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the activity, queried on every resolve().
     */
    private final Provider<HonorRankActivity> provider;

    public HonorRankPathFactory(Provider<HonorRankActivity> provider) {
        this.provider = provider;
    }

    public String resolve() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11120);
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static HonorRankPathFactory create(Provider<HonorRankActivity> provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11121);
        return patchProxyResult.isSupported ? (HonorRankPathFactory) patchProxyResult.result : new HonorRankPathFactory(provider);
    }

    public static String provideFromActivity(HonorRankActivity honorRankActivity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{honorRankActivity}, null, changeQuickRedirect, true, 11122);
        // If provideBankeId returns null, checkNotNull throws a NullPointerException with the
        // quoted message instead of injecting null.
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : Preconditions.checkNotNull(BankeHonorRankModule.provideBankeId(honorRankActivity), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
