/*
 * Returns a new NoOpRoomCallback on each request, served by a single shared factory. The path runs
 * get() to provide() to the static newInstance(). getInstance() exposes the factory that
 * SingletonHolder holds. Every method first queries the PatchProxy hook and returns the hook's
 * result if isSupported is set.
 */
package com.edu.classroom.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class FRoomFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;

    private static final class SingletonHolder {
        /**
         * Built once, when SingletonHolder is first initialised, so the factory costs nothing
         * until getInstance() reaches the holder.
         */
        private static final FRoomFactory instance = new FRoomFactory();
    }

    @Override
    public Object get() {
        return provide();
    }

    public NoOpRoomCallback provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 38045);
        if (proxy.isSupported) {
            return (NoOpRoomCallback) proxy.result;
        }
        return newInstance();
    }

    public static FRoomFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 38046);
        if (proxy.isSupported) {
            return (FRoomFactory) proxy.result;
        }
        return SingletonHolder.instance;
    }

    public static NoOpRoomCallback newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 38047);
        if (proxy.isSupported) {
            return (NoOpRoomCallback) proxy.result;
        }
        return new NoOpRoomCallback();
    }
}
