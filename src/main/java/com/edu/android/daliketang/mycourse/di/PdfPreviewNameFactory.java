/*
 * The value comes from a PdfPreviewActivity taken from the injected Provider. The call path is
 * get(), then resolve(), then provideFromActivity, where PdfPreviewModule's singleton instance
 * supplies the String and a null result is rejected. Before doing their own work, these methods
 * let Robust's PatchProxy supply a hot-patched result.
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
 * Dagger factory for the String that PdfPreviewModule.INSTANCE.provideUrl returns for the given
 * activity.
 */
public final class PdfPreviewNameFactory implements Factory {

    // Set by Robust when a hot patch replaces methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Asked for the activity on each resolve(), so every injection reads from the activity current
     * at that moment.
     */
    private final Provider<PdfPreviewActivity> provider;

    public PdfPreviewNameFactory(Provider<PdfPreviewActivity> provider) {
        this.provider = provider;
    }

    public String resolve() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11569);
        // When a patch claims this call, the provider is never queried.
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : provideFromActivity(this.provider.get());
    }

    public static PdfPreviewNameFactory create(Provider<PdfPreviewActivity> provider) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 11570);
        return patchProxyResult.isSupported ? (PdfPreviewNameFactory) patchProxyResult.result : new PdfPreviewNameFactory(provider);
    }

    public static String provideFromActivity(PdfPreviewActivity pdfPreviewActivity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{pdfPreviewActivity}, null, changeQuickRedirect, true, 11571);
        // Goes through the PdfPreviewModule singleton; checkNotNull throws a NullPointerException
        // if it returns null.
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : Preconditions.checkNotNull(PdfPreviewModule.INSTANCE.provideUrl(pdfPreviewActivity), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return resolve();
    }
}
