/*
 * Creates AssistedMessageCache objects that pair a caller-supplied message queue with a
 * RoomMessageFetcher taken from an injected provider. createDispatcher() obtains a fetcher and
 * forwards it, together with the queue, to the static newDispatcher(), which constructs the cache.
 * DispatcherProvider wraps this class to satisfy the MessageCacheFactory interface. Each method
 * may be short-circuited when PatchProxy returns a supported result.
 */
package com.edu.classroom.message.repo.cache;

import com.edu.classroom.channel.message2.ClassroomMessage;
import com.edu.classroom.message.repo.fetcher.RoomMessageFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Queue;

import javax.inject.Provider;

public final class DispatcherFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<RoomMessageFetcher> fetcherProvider;

    public DispatcherFactory(Provider<RoomMessageFetcher> fetcherProvider) {
        this.fetcherProvider = fetcherProvider;
    }

    public static DispatcherFactory create(Provider<RoomMessageFetcher> fetcherProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fetcherProvider}, null, changeQuickRedirect, true, 34755);
        if (result.isSupported) {
            return (DispatcherFactory) result.result;
        }
        return new DispatcherFactory(fetcherProvider);
    }

    /**
     * Static, so a caller that already holds a fetcher can build a cache directly without going
     * through a provider.
     */
    public static AssistedMessageCache newDispatcher(RoomMessageFetcher roomMessageFetcher, Queue<ClassroomMessage> queue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomMessageFetcher, queue}, null, changeQuickRedirect, true, 34756);
        if (result.isSupported) {
            return (AssistedMessageCache) result.result;
        }
        return new AssistedMessageCache(roomMessageFetcher, queue);
    }

    public AssistedMessageCache createDispatcher(Queue<ClassroomMessage> queue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{queue}, this, changeQuickRedirect, false, 34754);
        if (result.isSupported) {
            return (AssistedMessageCache) result.result;
        }
        // A fetcher is requested from the provider for each cache built, and the queue is
        // forwarded unchanged to newDispatcher.
        return newDispatcher(this.fetcherProvider.get(), queue);
    }
}
