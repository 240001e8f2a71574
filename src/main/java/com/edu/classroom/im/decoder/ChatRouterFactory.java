/*
 * Provides ChatChannelMessageDispatchDecoder instances for Dagger injection. getInstance returns a
 * shared factory, while get and newInstance build a new decoder. Each method is guarded by
 * PatchProxy.proxy: when the returned result reports isSupported, its value is cast and returned
 * and the normal body is skipped.
 */
package com.edu.classroom.im.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ChatRouterFactory implements Factory<ChatChannelMessageDispatchDecoder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // javax.inject.Provider
    public ChatChannelMessageDispatchDecoder get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32015);
        // Without a patch this produces a new decoder per call, because nothing is cached here.
        return result.isSupported ? (ChatChannelMessageDispatchDecoder) result.result : newInstance();
    }

    public static ChatRouterFactory getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32016);
        return result.isSupported ? (ChatRouterFactory) result.result : InstanceHolder.instance;
    }

    public static ChatChannelMessageDispatchDecoder newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32017);
        return result.isSupported ? (ChatChannelMessageDispatchDecoder) result.result : new ChatChannelMessageDispatchDecoder();
    }

    private static final class InstanceHolder {
        private static final ChatRouterFactory instance = new ChatRouterFactory();
    }
}
