/*
 * Supplies MessageDispatcherImpl objects to Dagger by calling the class's no-argument constructor.
 * The factory has no per-instance state, so create hands out one shared INSTANCE. Both get and
 * newInstance build a new dispatcher on each call unless a Robust PatchProxy replacement is
 * installed.
 */
package com.edu.android.daliketang.playback.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.internal.Factory;

public final class MessageDispatcherImpl_Factory implements Factory<MessageDispatcherImpl> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once when the class loads and returned by every call to create.
     */
    private static final MessageDispatcherImpl_Factory INSTANCE = new MessageDispatcherImpl_Factory();

    @Override
    public MessageDispatcherImpl get() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5490, new Class[0], MessageDispatcherImpl.class)) {
            return (MessageDispatcherImpl) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5490, new Class[0], MessageDispatcherImpl.class);
        }
        // Nothing is cached, so two get calls return two distinct dispatchers.
        return new MessageDispatcherImpl();
    }

    public static MessageDispatcherImpl_Factory create() {
        return INSTANCE;
    }

    public static MessageDispatcherImpl newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5491, new Class[0], MessageDispatcherImpl.class)) {
            return (MessageDispatcherImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5491, new Class[0], MessageDispatcherImpl.class);
        }
        return new MessageDispatcherImpl();
    }
}
