/*
 * Supplies a Boolean for KeshiDetailActivity injection by passing the activity taken from the
 * stored provider to KeshiDetailModule.INSTANCE.provideIsQaClass. provide, create and provideFlag
 * each first consult the Robust PatchProxy and return the patch's result when a patch handles the
 * call. Each get() asks the activity provider again, since nothing is cached.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.KeshiDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class KeshiDetailFlagFactory implements Factory<Boolean> {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<KeshiDetailActivity> activityProvider;

    @Override // javax.inject.Provider
    public Boolean get() {
        return provide();
    }

    public KeshiDetailFlagFactory(Provider<KeshiDetailActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public Boolean provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11213);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return provideFlag(this.activityProvider.get());
    }

    public static KeshiDetailFlagFactory create(Provider<KeshiDetailActivity> activityProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activityProvider}, null, patchRedirect, true, 11214);
        if (proxy.isSupported) {
            return (KeshiDetailFlagFactory) proxy.result;
        }
        return new KeshiDetailFlagFactory(activityProvider);
    }

    /**
     * Returns a primitive boolean, so no null check is needed; a patch result is cast to Boolean
     * and unboxed, which throws NullPointerException if the patch yields null.
     */
    public static boolean provideFlag(KeshiDetailActivity keshiDetailActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keshiDetailActivity}, null, patchRedirect, true, 11215);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return KeshiDetailModule.INSTANCE.provideIsQaClass(keshiDetailActivity);
    }
}
