/*
 * Hands out a new AuditInfoHandler for every request through one shared factory instance. get()
 * delegates to provide(), and provide() delegates to the static newInstance(). getInstance()
 * returns the single factory kept in SingletonHolder. When the PatchProxy hook reports
 * isSupported, each method returns the hook's result and skips its own body.
 */
package com.edu.classroom.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class CRoomFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;

    private static final class SingletonHolder {
        /**
         * This instance is created lazily, on first access to the holder class, and the JVM's
         * class-initialisation rules create it exactly once.
         */
        private static final CRoomFactory instance = new CRoomFactory();
    }

    @Override
    public Object get() {
        return provide();
    }

    public AuditInfoHandler provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 38038);
        if (proxy.isSupported) {
            return (AuditInfoHandler) proxy.result;
        }
        return newInstance();
    }

    public static CRoomFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 38039);
        if (proxy.isSupported) {
            return (CRoomFactory) proxy.result;
        }
        return SingletonHolder.instance;
    }

    public static AuditInfoHandler newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 38040);
        if (proxy.isSupported) {
            return (AuditInfoHandler) proxy.result;
        }
        return new AuditInfoHandler();
    }
}
