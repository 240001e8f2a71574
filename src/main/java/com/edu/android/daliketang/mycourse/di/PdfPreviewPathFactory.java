/*
 * Supplies a String to Dagger by pulling a PdfPreviewActivity from the injected Provider and
 * passing it to the PdfPreviewModule singleton's provideCourseWareId. get() delegates to
 * resolve(), and resolve() to the static provideFromActivity, where the value is null-checked.
 * Each of these methods can be replaced at runtime by a Robust hot patch through PatchProxy.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.PdfPreviewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for the String that PdfPreviewModule.INSTANCE.provideCourseWareId returns for the
 * given activity.
 */
public final class PdfPreviewPathFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Queried once per resolve(); this class stores neither the activity nor the String.
     */
    private final Provider<PdfPreviewActivity> provider;

    public PdfPreviewPathFactory(Provider<PdfPreviewActivity> provider) {
        this.provider = provider;
    }

    public String resolve() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11566);
        // The patch check comes before provider.get(), so a patched resolve() never reaches the
        // provider.
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static PdfPreviewPathFactory create(Provider<PdfPreviewActivity> provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11567);
        return patchProxyResult.isSupported ? (PdfPreviewPathFactory) patchProxyResult.result : new PdfPreviewPathFactory(provider);
    }

    public static String provideFromActivity(PdfPreviewActivity pdfPreviewActivity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{pdfPreviewActivity}, null, changeQuickRedirect, true, 11568);
        // A null course ware id makes checkNotNull throw a NullPointerException with the quoted
        // message.
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : Preconditions.checkNotNull(PdfPreviewModule.INSTANCE.provideCourseWareId(pdfPreviewActivity), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
