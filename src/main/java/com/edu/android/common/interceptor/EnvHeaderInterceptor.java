/*
 * Adds an X-TT-ENV header, taken from the project_mode preferences, when the server_online flag is
 * off. It then passes the request on through chain and hands each request and response to
 * NetHelper for monitoring and response checks. Both preference values are read once in the
 * constructor, so a preference change takes effect only in a new instance.
 */
package com.edu.android.common.interceptor;

import android.text.TextUtils;

import com.bytedance.retrofit2.w;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.helper.NetHelper;
import com.edu.android.common.prefs.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class EnvHeaderInterceptor implements com.bytedance.retrofit2.c.a_2 {
    public static ChangeQuickRedirect patchRedirect;
    private final boolean serverOnline;
    private final String envValue;
    private final com.bytedance.retrofit2.b.b flutterHeader;

    public EnvHeaderInterceptor() {
        serverOnline = PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getBoolean("server_online", true);
        envValue = PreferenceStore.getProjectModePrefs(BaseApplication.getInstance()).getString("X-TT-ENV", "");
        flutterHeader = new com.bytedance.retrofit2.b.b("flutter", "1");
    }

    @Override
    public w intercept(com.bytedance.retrofit2.c.a_2.a_3 chain) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, patchRedirect, false, 1280);
        if (result.isSupported) {
            return (w) result.result;
        }
        com.bytedance.retrofit2.b.c request = chain.a();
        // server_online defaults to true and X-TT-ENV to empty, so with nothing stored no header
        // is added.
        if (!serverOnline && !TextUtils.isEmpty(envValue)) {
            // The new entry is appended to a fresh ArrayList rather than to the list returned by
            // request.c().
            List<com.bytedance.retrofit2.b.b> headerList = new ArrayList<>(request.c());
            headerList.add(new com.bytedance.retrofit2.b.b("X-TT-ENV", envValue));
            request = request.l().a(headerList).a();
        }
        w response = chain.a(request);
        logRequest(request, response);
        return response;
    }

    private void logRequest(com.bytedance.retrofit2.b.c request, w response) throws Exception {
        if (PatchProxy.proxy(new Object[]{request, response}, this, patchRedirect, false, 1281).isSupported) {
            return;
        }
        if (request == null || response == null) {
            return;
        }
        try {
            boolean isFlutter = false;
            // isFlutter is true only when request.c() holds an entry equal to flutterHeader, the
            // pair flutter and 1.
            if (flutterHeader != null && request.c() != null && request.c().contains(flutterHeader)) {
                isFlutter = true;
            }
            NetHelper.reportMonitorInfo(request, response, isFlutter);
        } catch (Throwable t) {
            com.bytedance.article.common.monitor.stack.b.a(t, "EDUInterceptor Exception");
        }
        // This call runs outside the try, so a Throwable from reportMonitorInfo does not skip it.
        // Exceptions thrown here propagate out of intercept.
        NetHelper.checkApiResponse(response);
    }
}
