package com.edu.android.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isHttpUrl(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 20377);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (com.bytedance.common.utility.m.a(str)) {
            return false;
        } else {
            return str.startsWith("http://") || str.startsWith("https://");
        }
    }
}
