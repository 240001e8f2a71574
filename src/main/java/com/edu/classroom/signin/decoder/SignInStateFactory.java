/*
 * Supplies SignStatisticDecoder objects for Dagger; it needs no inputs. create() returns one
 * shared factory from the nested holder, and provide(), reached through get(), calls
 * newInstance(), so each request yields a new decoder rather than a shared one. Any method whose
 * PatchProxy check reports isSupported returns the patch result in place of its body.
 */
package com.edu.classroom.signin.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class SignInStateFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object get() {
        return provide();
    }

    /**
     * Class initialisation on first use of this holder creates the single factory once, with the
     * JVM handling concurrent first calls.
     */
    private static final class SignInStateHolder {
        private static final SignInStateFactory INSTANCE = new SignInStateFactory();
    }

    public SignStatisticDecoder provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39110);
        return proxy.isSupported ? (SignStatisticDecoder) proxy.result : newInstance();
    }

    public static SignInStateFactory create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39111);
        return proxy.isSupported ? (SignInStateFactory) proxy.result : SignInStateHolder.INSTANCE;
    }

    public static SignStatisticDecoder newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39112);
        return proxy.isSupported ? (SignStatisticDecoder) proxy.result : new SignStatisticDecoder();
    }
}
