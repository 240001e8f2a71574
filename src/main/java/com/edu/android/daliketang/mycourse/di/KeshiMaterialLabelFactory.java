/*
 * Supplies a String for KeshiMaterialActivity injection: provide takes the activity from the
 * stored provider and hands it to provideValue, which returns
 * KeshiMaterialModule.INSTANCE.provideKeciId for it. provide, create and provideValue each first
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

public final class KeshiMaterialLabelFactory implements Factory<String> {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<KeshiMaterialActivity> activityProvider;

    @Override // javax.inject.Provider
    public String get() {
        return provide();
    }

    public KeshiMaterialLabelFactory(Provider<KeshiMaterialActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public String provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11239);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return provideValue(this.activityProvider.get());
    }

    public static KeshiMaterialLabelFactory create(Provider<KeshiMaterialActivity> activityProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activityProvider}, null, patchRedirect, true, 11240);
        if (proxy.isSupported) {
            return (KeshiMaterialLabelFactory) proxy.result;
        }
        return new KeshiMaterialLabelFactory(activityProvider);
    }

    public static String provideValue(KeshiMaterialActivity keshiMaterialActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keshiMaterialActivity}, null, patchRedirect, true, 11241);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null from provideKeciId raises NullPointerException with this message, so the normal
        // path never injects a null String; only a patch result bypasses this check.
        return Preconditions.checkNotNull(KeshiMaterialModule.INSTANCE.provideKeciId(keshiMaterialActivity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
