/*
 * Supplies a String for KeshiMaterialActivity injection: provide takes the activity from the
 * stored provider and hands it to provideValue, which returns
 * KeshiMaterialModule.INSTANCE.provideBankeId for it. provide, create and provideValue each first
 * consult the Robust PatchProxy, returning a patch's result instead when one handles the call. The
 * value is recomputed on every get(), since nothing is stored.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.KeshiMaterialActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class KeshiMaterialStringFactory implements Factory<String> {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<KeshiMaterialActivity> activityProvider;

    @Override // javax.inject.Provider
    public String get() {
        return provide();
    }

    public KeshiMaterialStringFactory(Provider<KeshiMaterialActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public String provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11236);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return provideValue(this.activityProvider.get());
    }

    public static KeshiMaterialStringFactory create(Provider<KeshiMaterialActivity> activityProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activityProvider}, null, patchRedirect, true, 11237);
        if (proxy.isSupported) {
            return (KeshiMaterialStringFactory) proxy.result;
        }
        return new KeshiMaterialStringFactory(activityProvider);
    }

    public static String provideValue(KeshiMaterialActivity keshiMaterialActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keshiMaterialActivity}, null, patchRedirect, true, 11238);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null from provideBankeId raises NullPointerException with this message, so the normal
        // path never injects a null String; only a patch result bypasses this check.
        return Preconditions.checkNotNull(KeshiMaterialModule.INSTANCE.provideBankeId(keshiMaterialActivity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
