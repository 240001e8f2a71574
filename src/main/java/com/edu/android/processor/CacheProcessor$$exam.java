/*
 * Exposes the exam module's cache through CacheManager by forwarding both calls to static methods
 * of ClassQuizRecordActivity, so clearing and sizing need no activity instance.
 */
package com.edu.android.processor;

import com.edu.android.common.CacheManager;
import com.edu.android.daliketang.exam.activity.ClassQuizRecordActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CacheProcessor$$exam implements CacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 清除缓存
     */
    @Override
    public void clearCache() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19563).isSupported) {
            ClassQuizRecordActivity.clearCache();
        }
    }

    /**
     * 分析缓存
     */
    @Override
    public int cacheAnalysis() {
        // When PatchProxy reports isSupported, a Robust patch has run and its boxed Integer result
        // is returned in place of the body below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19564);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int cacheSize = 0;
        return cacheSize + ClassQuizRecordActivity.getCacheSize();
    }
}
