/*
 * Builds PdfPreviewViewModel objects for dependency injection from a name provider and a url
 * provider, both of type String. get() resolves the two providers and forwards them to the static
 * newInstance, and create wraps the factory constructor. get, create and newInstance each give
 * PatchProxy the first chance to return a result.
 */
package com.edu.android.daliketang.mycourse.viewmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PdfPreviewViewModelFactory implements Factory<PdfPreviewViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<String> nameProvider;
    private final Provider<String> urlProvider;

    /**
     * Providers are kept unresolved, so their values are read fresh on every get().
     */
    public PdfPreviewViewModelFactory(Provider<String> nameProvider2, Provider<String> urlProvider2) {
        this.nameProvider = nameProvider2;
        this.urlProvider = urlProvider2;
    }

    @Override
    public PdfPreviewViewModel get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13098);
        if (proxy.isSupported) {
            return (PdfPreviewViewModel) proxy.result;
        }
        // Both arguments are Strings, so swapping name and url here would still compile but would
        // pass the url as the name.
        return newInstance(this.nameProvider.get(), this.urlProvider.get());
    }

    public static PdfPreviewViewModelFactory create(Provider<String> nameProvider2, Provider<String> urlProvider2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider2, urlProvider2}, null, changeQuickRedirect, true, 13099);
        if (proxy.isSupported) {
            return (PdfPreviewViewModelFactory) proxy.result;
        }
        return new PdfPreviewViewModelFactory(nameProvider2, urlProvider2);
    }

    public static PdfPreviewViewModel newInstance(String nameProvider2, String urlProvider2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameProvider2, urlProvider2}, null, changeQuickRedirect, true, 13100);
        if (proxy.isSupported) {
            return (PdfPreviewViewModel) proxy.result;
        }
        // Runs when no redirect supplied a view model; argument order matches the view model
        // constructor.
        return new PdfPreviewViewModel(nameProvider2, urlProvider2);
    }
}
