/*
 * Connects ShareCacheManager to the CacheManager contract: clearCache forwards to
 * ShareCacheManager.clearCache and cacheAnalysis reports ShareCacheManager.cacheSize with nothing
 * added.
 */
package com.edu.android.processor;

import com.edu.android.common.CacheManager;
import com.edu.android.daliketang.exam.util.ShareCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CacheProcessor$$homework implements CacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 清除缓存
     */
    @Override
    public void clearCache() {
        // Runs only when PatchProxy reports no patch handling this method; otherwise the patched
        // code has already run in its place and the clearing here is skipped.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19565).isSupported) {
            ShareCacheManager.clearCache();
        }
    }

    /**
     * 分析缓存
     */
    @Override
    public int cacheAnalysis() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19566);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int cacheSize = 0;
        return cacheSize + ShareCacheManager.cacheSize();
    }
}
