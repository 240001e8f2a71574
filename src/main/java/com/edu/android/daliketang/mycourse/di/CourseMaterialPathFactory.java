/*
 * Dagger calls get(), which goes through resolve(). That pulls the current CourseMaterialActivity
 * from the injected Provider and passes it to the static provideFromActivity, which asks the
 * CourseMaterialModule singleton for the node id String. Each method defers to Robust's PatchProxy
 * first and returns the patched result when a hot patch claims the call.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.CourseMaterialActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for the String that CourseMaterialModule.INSTANCE.provideNodeId returns for the
 * given activity.
 */
public final class CourseMaterialPathFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the activity the String is read from, once per resolve() call, and nothing is
     * cached.
     */
    private final Provider<CourseMaterialActivity> provider;

    public CourseMaterialPathFactory(Provider<CourseMaterialActivity> provider) {
        this.provider = provider;
    }

    public String resolve() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11104);
        // The activity is obtained only after the patch check, so a patched resolve() never asks
        // the provider for it.
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static CourseMaterialPathFactory create(Provider<CourseMaterialActivity> provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11105);
        return patchProxyResult.isSupported ? (CourseMaterialPathFactory) patchProxyResult.result : new CourseMaterialPathFactory(provider);
    }

    public static String provideFromActivity(CourseMaterialActivity courseMaterialActivity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{courseMaterialActivity}, null, changeQuickRedirect, true, 11106);
        // The String comes from the singleton CourseMaterialModule instance rather than a static
        // method. If it returns null, checkNotNull throws a NullPointerException.
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : Preconditions.checkNotNull(CourseMaterialModule.INSTANCE.provideNodeId(courseMaterialActivity), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
