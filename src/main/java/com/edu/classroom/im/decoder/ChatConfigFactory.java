/*
 * Dagger factory that supplies WallChatListDecoder instances. get defers to newInstance, which
 * builds a new decoder on each call, and getInstance hands out one shared factory. Every method
 * first asks PatchProxy whether a patch handles the call; if it does, the method returns the
 * patched result and skips its own body.
 */
package com.edu.classroom.im.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ChatConfigFactory implements Factory<WallChatListDecoder> {
    /**
     * Read by each PatchProxy.proxy call below to decide whether a patch replaces that method's
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // javax.inject.Provider
    public WallChatListDecoder get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32011);
        return result.isSupported ? (WallChatListDecoder) result.result : newInstance();
    }

    public static ChatConfigFactory getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32012);
        return result.isSupported ? (ChatConfigFactory) result.result : InstanceHolder.instance;
    }

    public static WallChatListDecoder newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32013);
        return result.isSupported ? (WallChatListDecoder) result.result : new WallChatListDecoder();
    }

    private static final class InstanceHolder {
        private static final ChatConfigFactory instance = new ChatConfigFactory();
    }
}
