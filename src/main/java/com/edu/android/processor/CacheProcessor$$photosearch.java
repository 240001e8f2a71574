/*
 * Routes the photo-search module's cache through CacheManager: both calls go to static helpers of
 * PhotoSearchFiles, one to clear and one to report its size.
 */
package com.edu.android.processor;

import com.edu.android.common.CacheManager;
import com.edu.android.daliketang.photosearch.util.PhotoSearchFiles;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CacheProcessor$$photosearch implements CacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 清除缓存
     */
    @Override
    public void clearCache() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19567).isSupported) {
            PhotoSearchFiles.clearCache();
        }
    }

    /**
     * 分析缓存
     */
    @Override
    public int cacheAnalysis() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19568);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The zero seed leaves PhotoSearchFiles.getCacheSize as the sole contribution, so the
        // value passes through unchanged unless a patch returns its own.
        int cacheSize = 0;
        return cacheSize + PhotoSearchFiles.getCacheSize();
    }
}
