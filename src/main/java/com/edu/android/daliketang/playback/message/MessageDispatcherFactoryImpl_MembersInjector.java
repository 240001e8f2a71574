/*
 * Writes a dispatcher provider into a MessageDispatcherFactoryImpl's dispatcher field for Dagger.
 * An injector made by create keeps one Provider<MessageDispatcherImpl>, and injectMembers applies
 * it to any object passed in. The static injectDispatcher does the same write for callers, such as
 * the generated factory, that already hold a provider. create and injectMembers first defer to a
 * Robust PatchProxy replacement when one is installed.
 */
package com.edu.android.daliketang.playback.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageDispatcherFactoryImpl_MembersInjector implements MembersInjector<MessageDispatcherFactoryImpl> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<MessageDispatcherImpl> dispatcherProvider;

    public MessageDispatcherFactoryImpl_MembersInjector(Provider<MessageDispatcherImpl> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static MembersInjector<MessageDispatcherFactoryImpl> create(Provider<MessageDispatcherImpl> dispatcherProvider) {
        if (PatchProxy.isSupport(new Object[]{dispatcherProvider}, null, changeQuickRedirect, true, 5484, new Class[]{Provider.class}, MembersInjector.class)) {
            return (MembersInjector) PatchProxy.accessDispatch(new Object[]{dispatcherProvider}, null, changeQuickRedirect, true, 5484, new Class[]{Provider.class}, MembersInjector.class);
        }
        return new MessageDispatcherFactoryImpl_MembersInjector(dispatcherProvider);
    }

    @Override
    public void injectMembers(MessageDispatcherFactoryImpl messageDispatcherFactoryImpl) {
        if (PatchProxy.isSupport(new Object[]{messageDispatcherFactoryImpl}, this, changeQuickRedirect, false, 5485, new Class[]{MessageDispatcherFactoryImpl.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageDispatcherFactoryImpl}, this, changeQuickRedirect, false, 5485, new Class[]{MessageDispatcherFactoryImpl.class}, Void.TYPE);
            return;
        }
        // Goes through the static helper, so this path and the factory's path make exactly the
        // same assignment.
        injectDispatcher(messageDispatcherFactoryImpl, this.dispatcherProvider);
    }

    public static void injectDispatcher(MessageDispatcherFactoryImpl messageDispatcherFactoryImpl, Provider<MessageDispatcherImpl> dispatcher) {
        // A direct field write, so dispatcher has to stay visible within this package. The
        // provider itself is stored, not a dispatcher built from it, and a second call overwrites
        // the first.
        messageDispatcherFactoryImpl.dispatcher = dispatcher;
    }
}
