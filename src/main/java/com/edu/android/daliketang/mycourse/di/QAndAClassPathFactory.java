/*
 * Gives Dagger a String that QAndAClassModule.provideBankeId reads from a QAndAClassActivity.
 * get() calls resolve(), which fetches the activity from the injected Provider and hands it to the
 * static provideFromActivity for a null-checked lookup. Each method first lets Robust's PatchProxy
 * return a hot-patched result.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.QAndAClassActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class QAndAClassPathFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the activity, read on every resolve() because nothing is cached.
     */
    private final Provider<QAndAClassActivity> provider;

    public QAndAClassPathFactory(Provider<QAndAClassActivity> provider) {
        this.provider = provider;
    }

    public String resolve() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11582);
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static QAndAClassPathFactory create(Provider<QAndAClassActivity> provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11583);
        return patchProxyResult.isSupported ? (QAndAClassPathFactory) patchProxyResult.result : new QAndAClassPathFactory(provider);
    }

    public static String provideFromActivity(QAndAClassActivity qAndAClassActivity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{qAndAClassActivity}, null, changeQuickRedirect, true, 11584);
        // checkNotNull throws a NullPointerException with the quoted message when provideBankeId
        // returns null, so an injected String is never null.
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : Preconditions.checkNotNull(QAndAClassModule.provideBankeId(qAndAClassActivity), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
