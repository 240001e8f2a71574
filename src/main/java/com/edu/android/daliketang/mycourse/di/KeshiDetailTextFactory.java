/*
 * Supplies a String for KeshiDetailActivity injection: provide takes the activity from the stored
 * provider and hands it to provideValue, which returns KeshiDetailModule.INSTANCE.provideKeciId
 * for it. provide, create and provideValue each first consult the Robust PatchProxy, returning a
 * patch's result instead when one handles the call. The value is recomputed on every get(), since
 * nothing is stored.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.KeshiDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class KeshiDetailTextFactory implements Factory<String> {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<KeshiDetailActivity> activityProvider;

    @Override // javax.inject.Provider
    public String get() {
        return provide();
    }

    public KeshiDetailTextFactory(Provider<KeshiDetailActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public String provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11216);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return provideValue(this.activityProvider.get());
    }

    public static KeshiDetailTextFactory create(Provider<KeshiDetailActivity> activityProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activityProvider}, null, patchRedirect, true, 11217);
        if (proxy.isSupported) {
            return (KeshiDetailTextFactory) proxy.result;
        }
        return new KeshiDetailTextFactory(activityProvider);
    }

    public static String provideValue(KeshiDetailActivity keshiDetailActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keshiDetailActivity}, null, patchRedirect, true, 11218);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null from provideKeciId raises NullPointerException with this message, so the normal
        // path never injects null; only a patch result bypasses this check.
        return Preconditions.checkNotNull(KeshiDetailModule.INSTANCE.provideKeciId(keshiDetailActivity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
