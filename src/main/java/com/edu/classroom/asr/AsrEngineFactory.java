/*
 * Builds AsrController objects in two steps. The constructor takes only a Context, and then
 * AsrEngineInjector sets the engine field from an AsrController2 provider. Each method begins with
 * a PatchProxy check that returns the patched result when one is supported.
 */
package com.edu.classroom.asr;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AsrEngineFactory implements Factory<AsrController> {
    private final Provider<Context> contextProvider;

    private final Provider<AsrController2> engineProvider;

    public AsrEngineFactory(Provider<Context> contextProvider,
                            Provider<AsrController2> engineProvider) {
        this.contextProvider = contextProvider;
        this.engineProvider = engineProvider;
    }

    @Override
    public AsrController get() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 23073);
        if (proxyResult.isSupported) {
            return (AsrController) proxyResult.result;
        }
        // The context provider is read before the engine provider. The engine is assigned only
        // after construction, so the AsrController constructor cannot use the injected engine.
        AsrController instance = newInstance(contextProvider.get());
        AsrEngineInjector.injectEngine(instance, engineProvider.get());
        return instance;
    }

    public static AsrEngineFactory create(Provider<Context> contextProvider,
                                          Provider<AsrController2> engineProvider) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProvider, engineProvider}, null, patchRedirect, true, 23074);
        if (proxyResult.isSupported) {
            return (AsrEngineFactory) proxyResult.result;
        }
        return new AsrEngineFactory(contextProvider, engineProvider);
    }

    /**
     * Leaves the engine field for the caller to set with AsrEngineInjector.injectEngine.
     */
    public static AsrController newInstance(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 23075);
        if (proxyResult.isSupported) {
            return (AsrController) proxyResult.result;
        }
        return new AsrController(context);
    }

    public static ChangeQuickRedirect patchRedirect;
}
