/*
 * Plugs the common cache into the app-wide CacheManager contract: clearing delegates to
 * CacheFacade.clearCache and size analysis returns CacheFacade.analyzeCache unchanged. Each method
 * first asks Robust's PatchProxy whether a replacement handles the call.
 */
package com.edu.android.processor;

import com.edu.android.common.CacheManager;
import com.edu.android.common.helper.CacheFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CacheProcessor$$common implements CacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 清除缓存
     */
    @Override
    public void clearCache() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19561).isSupported) {
            CacheFacade.clearCache();
        }
    }

    /**
     * 分析缓存
     */
    @Override
    public int cacheAnalysis() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19562);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts at zero, so the result equals the facade's value with no other source added.
        int cacheSize = 0;
        return cacheSize + CacheFacade.analyzeCache();
    }
}
