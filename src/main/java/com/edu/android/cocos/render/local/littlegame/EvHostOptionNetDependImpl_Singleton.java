/*
 * Lazily builds one EvHostOptionNetDependImpl and returns that same object from every unpatched
 * get() call.
 */
package com.edu.android.cocos.render.local.littlegame;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EvHostOptionNetDependImpl_Singleton {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile, so a thread that reads it as non-null also sees the fully built object.
     */
    private static volatile EvHostOptionNetDependImpl sInstance;

    private EvHostOptionNetDependImpl_Singleton() {
    }

    public static synchronized EvHostOptionNetDependImpl get() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 640);
        if (proxyResult.isSupported) {
            return (EvHostOptionNetDependImpl) proxyResult.result;
        }
        // get() is synchronized, and creation is also locked on EvHostOptionNetDependImpl.class
        // behind a second null check, so at most one instance is built.
        if (sInstance == null) {
            synchronized (EvHostOptionNetDependImpl.class) {
                if (sInstance == null) {
                    sInstance = new EvHostOptionNetDependImpl();
                }
            }
        }
        return sInstance;
    }
}
