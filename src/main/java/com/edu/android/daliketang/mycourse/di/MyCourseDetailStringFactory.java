/*
 * Supplies a String for MyCourseDetailActivity injection: provide takes the activity from the
 * stored provider and hands it to provideValue, which returns MyCourseDetailModule.provideBankeId
 * for it. provide, create and provideValue each first consult the Robust PatchProxy, returning a
 * patch's result instead when one handles the call. The value is recomputed on every get(), since
 * nothing is stored.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.MyCourseDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MyCourseDetailStringFactory implements Factory<String> {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<MyCourseDetailActivity> activityProvider;

    @Override // javax.inject.Provider
    public String get() {
        return provide();
    }

    public MyCourseDetailStringFactory(Provider<MyCourseDetailActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public String provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11261);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return provideValue(this.activityProvider.get());
    }

    public static MyCourseDetailStringFactory create(Provider<MyCourseDetailActivity> activityProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activityProvider}, null, patchRedirect, true, 11262);
        if (proxy.isSupported) {
            return (MyCourseDetailStringFactory) proxy.result;
        }
        return new MyCourseDetailStringFactory(activityProvider);
    }

    public static String provideValue(MyCourseDetailActivity myCourseDetailActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{myCourseDetailActivity}, null, patchRedirect, true, 11263);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // provideBankeId is called statically on MyCourseDetailModule, not through an INSTANCE; a
        // null from it raises NullPointerException with this message, which only a patch result
        // bypasses.
        return Preconditions.checkNotNull(MyCourseDetailModule.provideBankeId(myCourseDetailActivity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
