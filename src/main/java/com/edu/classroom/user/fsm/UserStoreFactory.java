/*
 * Supplies a new UserStateChangeDecoder on each request through the injection Factory contract,
 * with get() calling create() and create() calling the static newUserStore(). No state is kept, so
 * the one instance from getInstance() can serve every caller. Each method first asks PatchProxy
 * with its own id and returns the proxy result instead of its body when that result is supported.
 */
package com.edu.classroom.user.fsm;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class UserStoreFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * INSTANCE is built when this holder class is first initialized, which happens on first access
     * from getInstance(), and the JVM runs that initialization once.
     */
    private static final class InstanceHolder {
        private static final UserStoreFactory INSTANCE;

        static {
            INSTANCE = new UserStoreFactory();
        }
    }

    public final UserStateChangeDecoder create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 46009);
        if (proxy.isSupported) {
            return (UserStateChangeDecoder) proxy.result;
        }
        return newUserStore();
    }

    public static UserStoreFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 46010);
        if (proxy.isSupported) {
            return (UserStoreFactory) proxy.result;
        }
        return InstanceHolder.INSTANCE;
    }

    public static UserStateChangeDecoder newUserStore() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 46011);
        if (proxy.isSupported) {
            return (UserStateChangeDecoder) proxy.result;
        }
        return new UserStateChangeDecoder();
    }

    @Override
    public Object get() {
        return create();
    }
}
