/*
 * Supplies SignInApiImpl objects for Dagger with no dependencies. get() calls provide(), which
 * calls newInstance() and so returns a new SignInApiImpl each time, while create() hands out the
 * one factory kept in the nested holder. When PatchProxy reports a supporting patch, each method
 * returns that patch's result instead.
 */
package com.edu.classroom.signin.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class SignInLogFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object get() {
        return provide();
    }

    /**
     * Keeping the instance in a nested class defers its creation until create() first touches it.
     */
    private static final class SignInLogHolder {
        private static final SignInLogFactory INSTANCE = new SignInLogFactory();
    }

    public SignInApiImpl provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39125);
        return proxy.isSupported ? (SignInApiImpl) proxy.result : newInstance();
    }

    public static SignInLogFactory create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39126);
        return proxy.isSupported ? (SignInLogFactory) proxy.result : SignInLogHolder.INSTANCE;
    }

    public static SignInApiImpl newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39127);
        return proxy.isSupported ? (SignInApiImpl) proxy.result : new SignInApiImpl();
    }
}
