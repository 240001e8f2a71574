/*
 * Creates a fresh KickOutInfoHandler per request from one shared factory object. get() calls
 * provide(), and provide() calls the static newInstance(), which invokes the handler's no-argument
 * constructor. getInstance() returns the holder's single factory. Each method lets the PatchProxy
 * hook answer first whenever it reports isSupported.
 */
package com.edu.classroom.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class LRoomFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;

    private static final class SingletonHolder {
        /**
         * Initialised lazily by the JVM the first time the holder class is used, and only once for
         * the life of the class loader.
         */
        private static final LRoomFactory instance = new LRoomFactory();
    }

    @Override
    public Object get() {
        return provide();
    }

    public KickOutInfoHandler provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 38057);
        if (proxy.isSupported) {
            return (KickOutInfoHandler) proxy.result;
        }
        return newInstance();
    }

    public static LRoomFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 38058);
        if (proxy.isSupported) {
            return (LRoomFactory) proxy.result;
        }
        return SingletonHolder.instance;
    }

    public static KickOutInfoHandler newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 38059);
        if (proxy.isSupported) {
            return (KickOutInfoHandler) proxy.result;
        }
        return new KickOutInfoHandler();
    }
}
