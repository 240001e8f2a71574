/*
 * Lazily builds one EssentialHostDependImpl and returns that same object from every unpatched
 * get() call.
 */
package com.edu.android.cocos.render.local.littlegame;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EssentialHostDependImpl_Singleton {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile, so a thread that reads it as non-null also sees the fully built object.
     */
    private static volatile EssentialHostDependImpl sInstance;

    private EssentialHostDependImpl_Singleton() {
    }

    public static synchronized EssentialHostDependImpl get() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 631);
        if (proxyResult.isSupported) {
            return (EssentialHostDependImpl) proxyResult.result;
        }
        // get() is synchronized, and creation is also locked on EssentialHostDependImpl.class
        // behind a second null check, so at most one instance is built.
        if (sInstance == null) {
            synchronized (EssentialHostDependImpl.class) {
                if (sInstance == null) {
                    sInstance = new EssentialHostDependImpl();
                }
            }
        }
        return sInstance;
    }
}
