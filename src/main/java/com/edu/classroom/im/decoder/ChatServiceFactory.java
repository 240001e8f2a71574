/*
 * Dagger factory for Attention2Decoder: get builds a decoder through newInstance, and getInstance
 * returns a lazily created singleton of the factory itself.
 */
package com.edu.classroom.im.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ChatServiceFactory implements Factory<Attention2Decoder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // javax.inject.Provider
    public Attention2Decoder get() {
        // The instance method passes this as the receiver and false as the static flag, while the
        // static methods pass null and true, so the receiver and flag match the kind of method
        // being redirected.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31991);
        return result.isSupported ? (Attention2Decoder) result.result : newInstance();
    }

    public static ChatServiceFactory getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31992);
        return result.isSupported ? (ChatServiceFactory) result.result : InstanceHolder.instance;
    }

    public static Attention2Decoder newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31993);
        return result.isSupported ? (Attention2Decoder) result.result : new Attention2Decoder();
    }

    private static final class InstanceHolder {
        private static final ChatServiceFactory instance = new ChatServiceFactory();
    }
}
