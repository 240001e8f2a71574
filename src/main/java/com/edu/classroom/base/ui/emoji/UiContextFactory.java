/*
 * Dagger factory that builds an EmojiBitmapRepository from a Context supplied by the injected
 * Provider. get() runs provideContext, which reads the provider again on each call and passes the
 * Context to newUiContext, so every get() creates a new repository. Each method first gives
 * PatchProxy the chance to return a patched result.
 */
package com.edu.classroom.base.ui.emoji;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UiContextFactory implements Factory<EmojiBitmapRepository> {

    /**
     * Queried on every get(), not at construction, so the Context is resolved only when a
     * repository is built.
     */
    private final Provider<Context> contextProvider;

    public UiContextFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public EmojiBitmapRepository get() {
        return provideContext();
    }

    public EmojiBitmapRepository provideContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24749);
        if (result.isSupported) {
            return (EmojiBitmapRepository) result.result;
        }
        return newUiContext(contextProvider.get());
    }

    /**
     * Unlike the holder-based factories in this package, create returns a new factory on each
     * call.
     */
    public static UiContextFactory create(Provider<Context> provider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 24750);
        if (result.isSupported) {
            return (UiContextFactory) result.result;
        }
        return new UiContextFactory(provider);
    }

    public static EmojiBitmapRepository newUiContext(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 24751);
        if (result.isSupported) {
            return (EmojiBitmapRepository) result.result;
        }
        return new EmojiBitmapRepository(context);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
