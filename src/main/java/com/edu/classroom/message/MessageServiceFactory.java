/*
 * Creates LiveMessageManager from a MessageDispatcher. get() forwards to createInstance(), which
 * takes a dispatcher from the stored Provider and passes it to the static newInstance(); create()
 * wraps a Provider in a new factory. Each method lets PatchProxy supply the return value when its
 * result is marked supported. Unlike the PlaybackMessageManager path, no field injection follows
 * construction here.
 */
package com.edu.classroom.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageServiceFactory implements Factory {


    public static ChangeQuickRedirect changeQuickRedirect;

    private final Provider<MessageDispatcher> provider;

    public MessageServiceFactory(Provider<MessageDispatcher> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return this.createInstance();
    }

    public LiveMessageManager createInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34378);
        if (result.isSupported) {
            return (LiveMessageManager) result.result;
        }
        // Each call builds a new LiveMessageManager with a dispatcher from a fresh Provider.get().
        return this.newInstance(provider.get());
    }

    public static MessageServiceFactory create(Provider<MessageDispatcher> provider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 34379);
        if (result.isSupported) {
            return (MessageServiceFactory) result.result;
        }
        return new MessageServiceFactory(provider);
    }

    /**
     * The dispatcher reaches the LiveMessageManager constructor unchanged and unchecked.
     */
    public static LiveMessageManager newInstance(MessageDispatcher repo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{repo}, null, changeQuickRedirect, true, 34380);
        if (result.isSupported) {
            return (LiveMessageManager) result.result;
        }
        return new LiveMessageManager(repo);
    }
}
