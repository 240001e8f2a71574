/*
 * Supplies ChatFsmFieldDecoder objects to Dagger. get forwards to the static newInstance, so
 * injected callers and direct callers share one construction path. Without a patch, each call
 * yields a new decoder rather than a cached one, and getInstance returns a single shared factory.
 */
package com.edu.classroom.im.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ChatHandlerFactory implements Factory<ChatFsmFieldDecoder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // javax.inject.Provider
    public ChatFsmFieldDecoder get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32006);
        return result.isSupported ? (ChatFsmFieldDecoder) result.result : newInstance();
    }

    public static ChatHandlerFactory getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32007);
        return result.isSupported ? (ChatHandlerFactory) result.result : InstanceHolder.instance;
    }

    public static ChatFsmFieldDecoder newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32008);
        return result.isSupported ? (ChatFsmFieldDecoder) result.result : new ChatFsmFieldDecoder();
    }

    /**
     * The JVM initializes this nested class only on first use of instance, so the factory
     * singleton is built lazily and exactly once.
     */
    private static final class InstanceHolder {
        private static final ChatHandlerFactory instance = new ChatHandlerFactory();
    }
}
