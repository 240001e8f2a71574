/*
 * Supplies Dagger with a String that BankeRewardModule.provideBankeId reads from a RewardActivity.
 * get() calls resolve(), which draws the activity from the injected Provider and passes it to the
 * static provideFromActivity, where the value is null-checked. Any of these calls can be taken
 * over by a Robust hot patch through PatchProxy.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.reward.RewardActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RewardActivityPathFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the RewardActivity, queried once per resolve().
     */
    private final Provider<RewardActivity> provider;

    public RewardActivityPathFactory(Provider<RewardActivity> provider) {
        this.provider = provider;
    }

    public String resolve() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11623);
        // The patch check comes first, so a patched resolve() never asks the provider for the
        // activity.
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static RewardActivityPathFactory create(Provider<RewardActivity> provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11624);
        return patchProxyResult.isSupported ? (RewardActivityPathFactory) patchProxyResult.result : new RewardActivityPathFactory(provider);
    }

    public static String provideFromActivity(RewardActivity rewardActivity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{rewardActivity}, null, changeQuickRedirect, true, 11625);
        // checkNotNull throws a NullPointerException with the quoted message if provideBankeId
        // returns null.
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : Preconditions.checkNotNull(BankeRewardModule.provideBankeId(rewardActivity), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
