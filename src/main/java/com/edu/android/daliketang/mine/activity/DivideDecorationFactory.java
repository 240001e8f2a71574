/*
 * Builds MyGoldActivity.DivideDecoration objects for Dagger. get() delegates to
 * createDecoration(), which pulls a Context from the injected provider and passes it to the static
 * provideDecoration(), where the decoration is constructed. Each method first asks the Robust
 * PatchProxy whether a patch handles the call, and returns the patch's result when it does.
 */
package com.edu.android.daliketang.mine.activity;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DivideDecorationFactory implements Factory<MyGoldActivity.DivideDecoration> {
    /**
     * Passed to every PatchProxy.proxy call below. A method's own body runs only when the returned
     * result is not isSupported.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<Context> contextProvider;

    @Override
    public MyGoldActivity.DivideDecoration get() {
        return this.createDecoration();
    }

    public DivideDecorationFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public MyGoldActivity.DivideDecoration createDecoration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9771);
        // Nothing is cached: each call reads the provider again and builds a new decoration, so
        // two get() calls give two separate objects.
        return proxyResult.isSupported ? (MyGoldActivity.DivideDecoration)proxyResult.result : provideDecoration((Context)this.contextProvider.get());
    }

    public static DivideDecorationFactory create(Provider<Context> contextProvider) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProvider}, (Object)null, patchRedirect, true, 9772);
        return proxyResult.isSupported ? (DivideDecorationFactory)proxyResult.result : new DivideDecorationFactory(contextProvider);
    }

    public static MyGoldActivity.DivideDecoration provideDecoration(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object)null, patchRedirect, true, 9773);
        return proxyResult.isSupported ? (MyGoldActivity.DivideDecoration)proxyResult.result : new MyGoldActivity.DivideDecoration(context);
    }
}
