/*
 * Supplies the annotated cache-analysis and cache-clear hooks using the TimeSource module found
 * through ModuleLocator. When no TimeSource is registered, analysis reports 0 and clearing makes
 * no call.
 */
package com.edu.android.common.helper;

import com.edu.android.annotation.CacheAnalysis;
import com.edu.android.annotation.CacheClear;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.TimeSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CacheFacade {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "d";

    @CacheAnalysis
    public static int analyzeCache() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1184);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        TimeSource timeSource = ModuleLocator.getInstance(TimeSource.class);
        if (timeSource == null) {
            return 0;
        }
        return (int) timeSource.getTimeMillis();
    }

    @CacheClear
    public static void clearCache() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1185).isSupported) {
            TimeSource timeSource = ModuleLocator.getInstance(TimeSource.class);
            if (timeSource != null) {
                // Clearing asks the TimeSource to sync; this class deletes nothing itself.
                timeSource.sync();
            }
        }
    }
}
