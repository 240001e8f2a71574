/*
 * Loads one generated cache processor per module name and fans clear and analysis calls out to
 * them. Because the list starts empty, init must run before clearAllCaches or totalCacheAnalysis
 * has any effect. The class also reports the on-disk size of the ev.db database.
 */
package com.edu.android.common.helper;

import com.bytedance.article.common.monitor.stack.b;
import com.edu.android.common.ModuleNames;
import com.edu.android.common.app.BaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheManager {
    public final static String TAG = "c";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile CacheManager instance = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Elements are of the interface com.edu.android.common.CacheManager, not this class, despite
     * the shared simple name. The list is public and mutable, so other code can add or remove
     * processors.
     */
    public List<com.edu.android.common.CacheManager> processors;

    private CacheManager() {
        this.processors = new ArrayList<>();
    }

    public static CacheManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1174);
        if (result.isSupported) {
            return (CacheManager) result.result;
        }
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public boolean init() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1175);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Any exception, such as a module whose processor class is absent, stops the loop and
        // returns false. Processors added before the failure stay in the list. Calling init again
        // appends a second set of instances, and each processor is then cleared and counted twice.
        try {
            for (String format : ModuleNames.moduleNames) {
                // Loads one class per module name. For a module named course this is
                // com.edu.android.processor.CacheProcessor$$course. Each class needs a public
                // no-argument constructor and must implement com.edu.android.common.CacheManager.
                this.processors.add((com.edu.android.common.CacheManager) Class.forName("com.edu.android.processor." + String.format("CacheProcessor$$%s", new Object[]{format})).newInstance());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            b.a(e, "CacheManager init Failed");
            return false;
        }
    }

    public void clearAllCaches() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1176).isSupported) {
            for (com.edu.android.common.CacheManager clearCache : this.processors) {
                clearCache.clearCache();
            }
        }
    }

    public int totalCacheAnalysis() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1177);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int i = 0;
        for (com.edu.android.common.CacheManager cacheAnalysis : this.processors) {
            // Sums every processor's result. With no processors, or before init, the total is 0.
            i += cacheAnalysis.cacheAnalysis();
        }
        return i;
    }

    public long getDatabaseSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1178);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Builds the path from the package name: a package x.y gives
        // /data/data/x.y/databases/ev.db. A missing file or any exception yields 0.
        String str = "/data/data/" + BaseApplication.getInstance().getPackageName() + "/databases/ev.db";
        try {
            File file = new File(str);
            if (file.exists()) {
                return file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
