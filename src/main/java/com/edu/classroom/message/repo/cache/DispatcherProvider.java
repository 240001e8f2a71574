/*
 * Adapts DispatcherFactory to the AssistedMessageCache.MessageCacheFactory interface, so code that
 * holds only that interface can build a cache from a queue. create() wraps a single adapter in an
 * InstanceFactory, which returns that same adapter from each get(). The adapter's create(queue)
 * forwards to DispatcherFactory.createDispatcher().
 */
package com.edu.classroom.message.repo.cache;

import com.edu.classroom.channel.message2.ClassroomMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.InstanceFactory;

import java.util.Queue;

import javax.inject.Provider;

public final class DispatcherProvider implements AssistedMessageCache.MessageCacheFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DispatcherFactory dispatcherFactory;

    /**
     * Package-private, so outside this package instances are obtained only through the static
     * create().
     */
    DispatcherProvider(DispatcherFactory dispatcherFactory) {
        this.dispatcherFactory = dispatcherFactory;
    }

    public static Provider<AssistedMessageCache.MessageCacheFactory> create(DispatcherFactory dispatcherFactory) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dispatcherFactory}, null, changeQuickRedirect, true, 34758);
        if (result.isSupported) {
            // The patched result is cast to a raw Provider, which is an unchecked conversion to
            // the declared generic return type.
            return (Provider) result.result;
        }
        return InstanceFactory.create(new DispatcherProvider(dispatcherFactory));
    }

    @Override // com.edu.classroom.message.repo.cache.AssistedMessageCache.MessageCacheFactory
    public AssistedMessageCache create(Queue<ClassroomMessage> queue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{queue}, this, changeQuickRedirect, false, 34757);
        if (result.isSupported) {
            return (AssistedMessageCache) result.result;
        }
        return this.dispatcherFactory.createDispatcher(queue);
    }
}
