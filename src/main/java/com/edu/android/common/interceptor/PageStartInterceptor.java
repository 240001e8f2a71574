/*
 * Records a start time for page-load statistics. a(context, route) puts
 * SystemClock.elapsedRealtime into the route's intent under statistics_page_start and returns
 * false, while a(route) returns true for every route.
 */
package com.edu.android.common.interceptor;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.bytedance.router.c_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * desc:统计页面加载耗时，路由打开前记录起始时间
 */

public class PageStartInterceptor implements com.bytedance.router.a.a_2 {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean a(c_2 route) {
        return true;
    }

    @Override
    public boolean a(Context context, c_2 route) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, route}, this, patchRedirect, false, 1287);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Intent intent = route.j();
        // elapsedRealtime counts from boot and keeps running during deep sleep, so later
        // differences against it are unaffected by wall-clock changes.
        intent.putExtra("statistics_page_start", SystemClock.elapsedRealtime());
        return false;
    }
}
