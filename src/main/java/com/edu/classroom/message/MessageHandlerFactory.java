/*
 * Creates MessageDispatcher2 from a map of String keys to MessageDecoder instances. get() calls
 * createInstance(), which takes the map from the stored Provider and hands it to the static
 * newInstance(); create() wraps the Provider in a new factory. Each method asks PatchProxy first,
 * and a result it marks supported is returned in place of the normal one.
 */
package com.edu.classroom.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageHandlerFactory implements Factory {


    public static ChangeQuickRedirect changeQuickRedirect;

    private final Provider<Map<String, MessageDecoder<?>>> handlersProvider;

    public MessageHandlerFactory(Provider<Map<String, MessageDecoder<?>>> handlersProvider) {
        this.handlersProvider = handlersProvider;
    }

    @Override
    public Object get() {
        return this.createInstance();
    }

    public MessageDispatcher2 createInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34417);
        if (result.isSupported) {
            return (MessageDispatcher2) result.result;
        }
        // The map is fetched on every call; whether repeated dispatchers share one map depends on
        // the Provider.
        return this.newInstance(handlersProvider.get());
    }

    public static MessageHandlerFactory create(Provider<Map<String, MessageDecoder<?>>> handlersProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{handlersProvider}, null, changeQuickRedirect, true, 34418);
        if (result.isSupported) {
            return (MessageHandlerFactory) result.result;
        }
        return new MessageHandlerFactory(handlersProvider);
    }

    /**
     * The map goes to the constructor as is; this method neither copies nor checks it.
     */
    public static MessageDispatcher2 newInstance(Map<String, MessageDecoder<?>> handlers) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{handlers}, null, changeQuickRedirect, true, 34419);
        if (result.isSupported) {
            return (MessageDispatcher2) result.result;
        }
        return new MessageDispatcher2(handlers);
    }
}
