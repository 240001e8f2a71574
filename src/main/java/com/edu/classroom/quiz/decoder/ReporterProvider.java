/*
 * Supplies QuizFsmFieldDecoder objects to the dependency-injection graph. get forwards to provide,
 * which builds a new decoder on each call through createInstance, and getInstance returns a single
 * shared provider. All three check PatchProxy first, so an installed patch decides the result when
 * it reports support.
 */
package com.edu.classroom.quiz.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ReporterProvider implements Factory {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public Object get() {
        return provide();
    }

    public QuizFsmFieldDecoder provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 37041);
        // Unless a patch answers, a new decoder is returned each time and no instance is reused.
        return proxy.isSupported ? (QuizFsmFieldDecoder) proxy.result : createInstance();
    }

    public static ReporterProvider getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 37042);
        return proxy.isSupported ? (ReporterProvider) proxy.result : ReporterHolder.INSTANCE;
    }

    public static QuizFsmFieldDecoder createInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 37043);
        return proxy.isSupported ? (QuizFsmFieldDecoder) proxy.result : new QuizFsmFieldDecoder();
    }

    /**
     * The nested holder creates the provider lazily, on the first getInstance call, and only once,
     * because class initialization runs a single time per class loader.
     */
    private static final class ReporterHolder {
        private static final ReporterProvider INSTANCE = new ReporterProvider();
    }
}
