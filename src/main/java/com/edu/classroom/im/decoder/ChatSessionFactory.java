/*
 * Produces CallOneInfoDecoder objects for Dagger. Callers either inject this factory and call get,
 * or use the static newInstance directly. Unless a patch intercepts, both paths end in the same
 * no-argument constructor call.
 */
package com.edu.classroom.im.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ChatSessionFactory implements Factory<CallOneInfoDecoder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // javax.inject.Provider
    public CallOneInfoDecoder get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31996);
        return result.isSupported ? (CallOneInfoDecoder) result.result : newInstance();
    }

    public static ChatSessionFactory getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31997);
        return result.isSupported ? (ChatSessionFactory) result.result : InstanceHolder.instance;
    }

    public static CallOneInfoDecoder newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31998);
        // When the patch result is supported, its value is cast to CallOneInfoDecoder, so a patch
        // returning another type fails here with ClassCastException.
        return result.isSupported ? (CallOneInfoDecoder) result.result : new CallOneInfoDecoder();
    }

    private static final class InstanceHolder {
        private static final ChatSessionFactory instance = new ChatSessionFactory();
    }
}
