/*
 * Routes the interactive host with path /info to the interactive router page, copying four id
 * query parameters into a g from h.a. Any other host or path returns null. If building throws, n.a
 * is called with an error text and null is returned. Unlike ExamRouteHandler, no forcelogin flag
 * is added to the result.
 */
package com.edu.android.daliketang.exam;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.n;
import com.bytedance.router.g;
import com.bytedance.router.h;
import com.edu.android.common.activity.SchemeHandler;
import com.edu.android.common.app.BaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

/**
 * 互动测验路由
 */
public class InteractiveRouteHandler implements SchemeHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public g route(Uri scheme, String host, String path, JSONObject extraJson) {
        // When the redirect reports support for this method, its result is returned as a g and the
        // routing below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{scheme, host, path, extraJson}, this, changeQuickRedirect, false, 6179);
        if (proxyResult.isSupported) {
            return (g) proxyResult.result;
        }

        g builder = null;
        if ("interactive".equals(host)) {
            // 打开互动详情
            if (TextUtils.equals(path, "/info")) {
                try {
                    builder = h.a(BaseApplication.getInstance(), "//exam/interactive/router")
                            .a("examination_id", scheme.getQueryParameter("examination_id"))
                            .a("banke_id", scheme.getQueryParameter("banke_id"))
                            .a("keci_id", scheme.getQueryParameter("keci_id"))
                            .a("keshi_id", scheme.getQueryParameter("keshi_id"));
                } catch (Exception e) {
                    n.a(BaseApplication.getInstance(), "参数配置错误");
                }
            }
        }
        return builder;
    }
}
