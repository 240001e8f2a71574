/*
 * Dagger factory for ChatChannelMessageDecoder, built the same way as the other decoder factories.
 * It has a patchable get that defers to newInstance, and a patchable getInstance that returns the
 * one factory held by InstanceHolder.
 */
package com.edu.classroom.im.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ChatStateFactory implements Factory<ChatChannelMessageDecoder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // javax.inject.Provider
    public ChatChannelMessageDecoder get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32001);
        // Because get goes through newInstance, a patch on newInstance also changes what get
        // returns when get itself is not patched.
        return result.isSupported ? (ChatChannelMessageDecoder) result.result : newInstance();
    }

    public static ChatStateFactory getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32002);
        return result.isSupported ? (ChatStateFactory) result.result : InstanceHolder.instance;
    }

    public static ChatChannelMessageDecoder newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32003);
        return result.isSupported ? (ChatChannelMessageDecoder) result.result : new ChatChannelMessageDecoder();
    }

    private static final class InstanceHolder {
        private static final ChatStateFactory instance = new ChatStateFactory();
    }
}
