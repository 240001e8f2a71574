/*
 * Builds a ViewModelFactory for Dagger from an injected provider of VM. get() goes to
 * createFactory(), which wraps the provider in DoubleCheck.lazy and hands that Lazy to the static
 * newViewModelFactory(). Before each step Robust's PatchProxy is asked first, and a supported
 * patch result is returned instead.
 */
package com.edu.android.common.depends;

import androidx.lifecycle.ViewModel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

public final class ViewModelFactoryProvider<VM extends ViewModel> implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<VM> viewModelProvider;

    public ViewModelFactoryProvider(Provider<VM> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    @Override
    public Object get() {
        return createFactory();
    }

    public ViewModelFactory<VM> createFactory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1095);
        if (proxy.isSupported) {
            return (ViewModelFactory) proxy.result;
        }
        // DoubleCheck.lazy calls the wrapped provider at most once, on the Lazy's first get(), and
        // reuses that VM afterwards. Each createFactory call makes a new Lazy, so separate
        // factories do not share an instance.
        return newViewModelFactory(DoubleCheck.lazy(this.viewModelProvider));
    }

    public static <VM extends ViewModel> ViewModelFactory<VM> newViewModelFactory(Lazy<VM> viewModelProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewModelProvider}, null, changeQuickRedirect, true, 1097);
        if (proxy.isSupported) {
            return (ViewModelFactory) proxy.result;
        }
        return new ViewModelFactory<>(viewModelProvider);
    }
}
