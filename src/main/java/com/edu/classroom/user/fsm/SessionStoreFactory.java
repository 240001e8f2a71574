/*
 * Supplies a new StudentListDecoder on each request through the injection Factory contract: get()
 * calls create(), which calls the static newSessionStore(). The factory keeps no state and is
 * shared through getInstance(). Each method first asks PatchProxy with its own id and, if the
 * result is supported, returns that result instead of running its body.
 */
package com.edu.classroom.user.fsm;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class SessionStoreFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The JVM creates INSTANCE only when this holder is first initialized, so the shared factory
     * is built lazily and once.
     */
    private static final class InstanceHolder {
        private static final SessionStoreFactory INSTANCE;

        static {
            INSTANCE = new SessionStoreFactory();
        }
    }

    public final StudentListDecoder create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46014);
        if (proxy.isSupported) {
            return (StudentListDecoder) proxy.result;
        }
        return newSessionStore();
    }

    public static SessionStoreFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 46015);
        if (proxy.isSupported) {
            return (SessionStoreFactory) proxy.result;
        }
        return InstanceHolder.INSTANCE;
    }

    public static StudentListDecoder newSessionStore() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 46016);
        if (proxy.isSupported) {
            return (StudentListDecoder) proxy.result;
        }
        return new StudentListDecoder();
    }

    @Override
    public Object get() {
        return create();
    }
}
