/*
 * Shows a toast only while the shared Logger reports debug mode, after first offering the call to
 * PatchProxy.proxy, which can take it over entirely.
 */
package com.edu.android.utils;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * show toast in debug version 仅在测试包才打印toast
 */
public class DebugUtils {
    /**
     * Consulted by the PatchProxy.proxy call in showDebugToast; when the proxy reports a supported
     * result, the Logger check and toast are skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static void showDebugToast(Context context, String text) {
        //如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, text}, null, patchRedirect, true, 20312);
        if (patchResult.isSupported) {
            return;
        }

        //如果显示日志
        if (Logger.debug()) {
            ToastUtils.showToast(context, text);
        }
    }

    public static void showToast(Context context, String text) {
    }
}
