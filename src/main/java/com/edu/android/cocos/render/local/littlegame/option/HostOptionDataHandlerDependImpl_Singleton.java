/*
 * Lazily builds one HostOptionDataHandlerDependImpl and returns that same object from every
 * unpatched get() call.
 */
package com.edu.android.cocos.render.local.littlegame.option;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HostOptionDataHandlerDependImpl_Singleton {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile, so a thread that reads it as non-null also sees the fully built object.
     */
    private static volatile HostOptionDataHandlerDependImpl sInstance;

    private HostOptionDataHandlerDependImpl_Singleton() {
    }

    public static synchronized HostOptionDataHandlerDependImpl get() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 645);
        if (proxyResult.isSupported) {
            return (HostOptionDataHandlerDependImpl) proxyResult.result;
        }
        // get() is synchronized, and creation is also locked on
        // HostOptionDataHandlerDependImpl.class behind a second null check, so at most one
        // instance is built.
        if (sInstance == null) {
            synchronized (HostOptionDataHandlerDependImpl.class) {
                if (sInstance == null) {
                    sInstance = new HostOptionDataHandlerDependImpl();
                }
            }
        }
        return sInstance;
    }
}
