/*
 * Supplies SignFsmFieldDecoder objects for Dagger without any dependencies. The factory itself is
 * a single lazily created instance held in the nested holder class, which create() returns, while
 * get() and provide() build a new decoder through newInstance() on every call. Each method returns
 * the PatchProxy result instead when a patch supports it.
 */
package com.edu.classroom.signin.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class SignInEventHolderFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object get() {
        return provide();
    }

    /**
     * The JVM initialises this holder only on its first access, so INSTANCE is built once and only
     * when create() first needs it.
     */
    private static final class SignInEventHolder {
        private static final SignInEventHolderFactory INSTANCE = new SignInEventHolderFactory();
    }

    public SignFsmFieldDecoder provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39105);
        return proxy.isSupported ? (SignFsmFieldDecoder) proxy.result : newInstance();
    }

    public static SignInEventHolderFactory create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39106);
        return proxy.isSupported ? (SignInEventHolderFactory) proxy.result : SignInEventHolder.INSTANCE;
    }

    public static SignFsmFieldDecoder newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39107);
        return proxy.isSupported ? (SignFsmFieldDecoder) proxy.result : new SignFsmFieldDecoder();
    }
}
