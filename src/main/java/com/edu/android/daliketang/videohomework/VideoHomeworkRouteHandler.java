/*
 * Maps scheme links with host "video" to the //video_homework/content route, copying the exam,
 * banke and keci ids from query parameters and always setting forcelogin. Any other host returns
 * null.
 */
package com.edu.android.daliketang.videohomework;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.router.RouteBuilder;
import com.bytedance.router.Router;
import com.edu.android.common.activity.SchemeHandler;
import com.edu.android.common.app.BaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class VideoHomeworkRouteHandler implements SchemeHandler {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public RouteBuilder route(Uri uri, String host, String path, JSONObject paramsJson) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, host, path, paramsJson}, this, quickRedirect, false, 16037);
        if (proxyResult.isSupported) {
            return (RouteBuilder) proxyResult.result;
        }

        RouteBuilder routeBuilder = null;
        if ("video".equals(host)) {
            int type = 0;
            // "/info" gives type 0 and "/report" gives type 1; any other path keeps the default 0.
            if (TextUtils.equals(path, "/info")) {
                type = 0;
            } else if (TextUtils.equals(path, "/report")) {
                type = 1;
            }
            try {
                String enterFrom = uri.getQueryParameter("enter_from");
                // Example: /report?examination_id=7 with no enter_from gives exam_id "7", type 1,
                // enter_from "zlink_app".
                routeBuilder = Router
                        .buildRoute(BaseApplication.getInstance(), "//video_homework/content")
                        .withParam("exam_id", uri.getQueryParameter("examination_id"))
                        .withParam("banke_id", uri.getQueryParameter("banke_id"))
                        .withParam("keci_id", uri.getQueryParameter("keci_id"))
                        .withParam("type", type)
                        .withParam("enter_from", TextUtils.isEmpty(enterFrom) ? "zlink_app" : enterFrom);
            } catch (Exception e) {
            }
            // If building throws, routeBuilder stays null, forcelogin is skipped and null is
            // returned.
            if (routeBuilder != null) {
                routeBuilder.withParam("forcelogin", true);
            }
        }
        return routeBuilder;
    }
}
