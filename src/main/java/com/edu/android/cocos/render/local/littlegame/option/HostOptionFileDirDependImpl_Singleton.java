/*
 * Lazily builds one HostOptionFileDirDependImpl and returns that same object from every unpatched
 * get() call.
 */
package com.edu.android.cocos.render.local.littlegame.option;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HostOptionFileDirDependImpl_Singleton {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile, so a thread that reads it as non-null also sees the fully built object.
     */
    private static volatile HostOptionFileDirDependImpl sInstance;

    private HostOptionFileDirDependImpl_Singleton() {
    }

    public static synchronized HostOptionFileDirDependImpl get() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 648);
        if (proxyResult.isSupported) {
            return (HostOptionFileDirDependImpl) proxyResult.result;
        }
        // get() is synchronized, and creation is also locked on HostOptionFileDirDependImpl.class
        // behind a second null check, so at most one instance is built.
        if (sInstance == null) {
            synchronized (HostOptionFileDirDependImpl.class) {
                if (sInstance == null) {
                    sInstance = new HostOptionFileDirDependImpl();
                }
            }
        }
        return sInstance;
    }
}
