/*
 * Supplies a String read by BankeRewardModule.provideXiaobanId from a RewardActivity. Dagger's
 * get() calls resolve(), which takes the activity from the injected Provider and passes it to the
 * static provideFromActivity, where the value is null-checked. Every method lets Robust's
 * PatchProxy answer first when a hot patch is installed.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.reward.RewardActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RewardActivityNameFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read on each resolve() call; the activity is not held beyond that call.
     */
    private final Provider<RewardActivity> provider;

    public RewardActivityNameFactory(Provider<RewardActivity> provider) {
        this.provider = provider;
    }

    public String resolve() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11641);
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static RewardActivityNameFactory create(Provider<RewardActivity> provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11642);
        return patchProxyResult.isSupported ? (RewardActivityNameFactory) patchProxyResult.result : new RewardActivityNameFactory(provider);
    }

    public static String provideFromActivity(RewardActivity rewardActivity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{rewardActivity}, null, changeQuickRedirect, true, 11643);
        // If provideXiaobanId returns null, checkNotNull throws a NullPointerException instead of
        // injecting null.
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : Preconditions.checkNotNull(BankeRewardModule.provideXiaobanId(rewardActivity), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
