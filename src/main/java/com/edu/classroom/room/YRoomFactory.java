/*
 * Supplies a new UserFallbackHandler per request through a lone shared factory. get() leads to
 * provide(), which leads to the static newInstance(). getInstance() returns the instance parked in
 * SingletonHolder. In every method, a PatchProxy result marked isSupported replaces the normal
 * return value.
 */
package com.edu.classroom.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class YRoomFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;

    private static final class SingletonHolder {
        /**
         * The JVM creates this once, on first use of the holder class, without any explicit
         * synchronisation.
         */
        private static final YRoomFactory instance = new YRoomFactory();
    }

    @Override
    public Object get() {
        return provide();
    }

    public UserFallbackHandler provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 38107);
        if (proxy.isSupported) {
            return (UserFallbackHandler) proxy.result;
        }
        return newInstance();
    }

    public static YRoomFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 38108);
        if (proxy.isSupported) {
            return (YRoomFactory) proxy.result;
        }
        return SingletonHolder.instance;
    }

    public static UserFallbackHandler newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 38109);
        if (proxy.isSupported) {
            return (UserFallbackHandler) proxy.result;
        }
        return new UserFallbackHandler();
    }
}
