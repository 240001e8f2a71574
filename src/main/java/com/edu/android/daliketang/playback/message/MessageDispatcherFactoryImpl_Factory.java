/*
 * Builds MessageDispatcherFactoryImpl objects for Dagger. get creates one with the no-argument
 * constructor and then gives it the stored Provider<MessageDispatcherImpl> through
 * MessageDispatcherFactoryImpl_MembersInjector, so construction always comes before field
 * injection. create wraps a given provider in a new factory, and newInstance returns a bare object
 * with no injection. Each method first asks the Robust PatchProxy whether a replacement is
 * installed, and if so returns that result instead of running its own body.
 */
package com.edu.android.daliketang.playback.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageDispatcherFactoryImpl_Factory implements Factory<MessageDispatcherFactoryImpl> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the factory's whole life and passed unchanged into every object get builds, so all
     * of them share one provider.
     */
    private final Provider<MessageDispatcherImpl> dispatcherProvider;

    public MessageDispatcherFactoryImpl_Factory(Provider<MessageDispatcherImpl> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public MessageDispatcherFactoryImpl get() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5481, new Class[0], MessageDispatcherFactoryImpl.class)) {
            return (MessageDispatcherFactoryImpl) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5481, new Class[0], MessageDispatcherFactoryImpl.class);
        }
        MessageDispatcherFactoryImpl messageDispatcherFactoryImpl = new MessageDispatcherFactoryImpl();
        // Injection has to follow construction; without this step the dispatcher field keeps
        // whatever value the class gives it when constructed.
        MessageDispatcherFactoryImpl_MembersInjector.injectDispatcher(messageDispatcherFactoryImpl, this.dispatcherProvider);
        return messageDispatcherFactoryImpl;
    }

    public static MessageDispatcherFactoryImpl_Factory create(Provider<MessageDispatcherImpl> dispatcherProvider) {
        if (PatchProxy.isSupport(new Object[]{dispatcherProvider}, null, changeQuickRedirect, true, 5482, new Class[]{Provider.class}, MessageDispatcherFactoryImpl_Factory.class)) {
            return (MessageDispatcherFactoryImpl_Factory) PatchProxy.accessDispatch(new Object[]{dispatcherProvider}, null, changeQuickRedirect, true, 5482, new Class[]{Provider.class}, MessageDispatcherFactoryImpl_Factory.class);
        }
        return new MessageDispatcherFactoryImpl_Factory(dispatcherProvider);
    }

    /**
     * No injection happens here, so a caller using newInstance has to run injectDispatcher itself
     * before the dispatcher field is read.
     */
    public static MessageDispatcherFactoryImpl newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5483, new Class[0], MessageDispatcherFactoryImpl.class)) {
            return (MessageDispatcherFactoryImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5483, new Class[0], MessageDispatcherFactoryImpl.class);
        }
        return new MessageDispatcherFactoryImpl();
    }
}
