/*
 * Sets up a footer on the refresh library's base class, passing fixed values and three status
 * strings to inherited members, and overrides a so that only a failed result runs the base
 * handling.
 */
package com.edu.android.widget;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LoadMoreFooter extends com.scwang.smartrefresh.layout.b.b {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LoadMoreFooter(Context context) {
        super(context);
        a(12.0F);
        b(Color.parseColor("#C7C7C7"));
        g = "加载失败，请上滑重试";
        h = "没有更多了";
        d = "加载中";
    }

    @Override
    public int a(@NonNull com.scwang.smartrefresh.layout.a.i layout, boolean success) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layout, (byte) (success ? 1 : 0)}, this, changeQuickRedirect, false, 21991);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Success skips the base handling and returns 0; failure runs it and returns 300.
        if (success) {
            return 0;
        }
        super.a(layout, success);
        return 300;
    }
}
