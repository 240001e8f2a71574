/*
 * Presents the shared image cache as a CacheManager: clearing calls
 * ImageCacheManager.clearImageCache and analysis returns ImageCacheManager.getImageCacheSize.
 */
package com.edu.android.processor;

import com.edu.android.common.CacheManager;
import com.edu.android.utils.ImageCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CacheProcessor$$utils implements CacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 清除缓存
     */
    @Override
    public void clearCache() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19569).isSupported) {
            ImageCacheManager.clearImageCache();
        }
    }

    /**
     * 分析缓存
     */
    @Override
    public int cacheAnalysis() {
        // A supported proxy result short-circuits the method and its boxed Integer is unwrapped as
        // the size; otherwise the image cache is measured directly by the lines below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19570);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int cacheSize = 0;
        return cacheSize + ImageCacheManager.getImageCacheSize();
    }
}
