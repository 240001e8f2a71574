/*
 * Turns a qingbei scheme link with path /tab into a route builder from h.a for "launch". The
 * builder gets one boolean extra chosen from the scene query parameter, plus hideSplash,
 * forcelogin and a clear-task flag. Each call that does not return early logs one tab event
 * through EventLogger with the elapsed time, the enter_from value and an error code and message.
 */
package com.edu.android.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.common.utility.n;
import com.bytedance.router.g;
import com.bytedance.router.h;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.utils.EventLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class QingbeiTabRouter implements SchemeHandler {
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public g route(Uri uri, String scheme, String path, JSONObject params){
        // When PatchProxy reports isSupported, its result is returned in place of the whole body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri,scheme,path,params},this,
                changeRedirect,false,1005);
        if (result.isSupported){
            return (g) result.result;
        }
        g builder = null;
        //上报 errorCode 0 解析成功 1 解析失败
        int errorCode = 0;
        String errorMessage = "";
        String from_page = "";
        Long launchTime = SystemClock.uptimeMillis();
        // scheme and path must be non-null, since equals is called on them. Any other scheme or
        // path leaves builder null, yet the event is still logged with code 0 and null is
        // returned.
        if (scheme.equals("qingbei") && path.equals("/tab")) {
            builder = h.a(BaseApplication.getInstance(), "launch");
            try {
                String scene = uri.getQueryParameter("scene");
                from_page = uri.getQueryParameter("enter_from");
                String field = "mine";
                // Example: scene=study sets mycourseTab and scene=course sets course. A missing
                // scene is null, matches nothing and takes the else branch.
                if (TextUtils.equals(scene, "study")) {
                    field = "mycourseTab";
                } else if (TextUtils.equals(scene, "course")) {
                    field = "course";
                } else if (TextUtils.equals(scene, "mine")) {
                    field = "mine";
                } else {
                    n.a(BaseApplication.getInstance(), "参数配置错误");
                    // This return skips the event logging below, so an unknown or missing scene is
                    // never reported.
                    return null;
                }
                builder.a("hideSplash", true);
                builder.a(field, true);
                builder.b(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } catch (Exception e) {
                // On an exception the builder already created is still returned, possibly without
                // its extras, and the event carries code 1.
                errorCode = 1;
                errorMessage = e.getMessage();
                n.a(BaseApplication.getInstance(), "参数配置错误");
            }

        }

        if (builder != null) {
            builder.a("forcelogin", true);
        }

        JSONObject extraMap = new JSONObject();
        try {
            extraMap.put("enter_from", from_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Long subTime = SystemClock.uptimeMillis() - launchTime;
        EventLogger.INSTANCE.logToEvTab(0, launchTime, subTime, extraMap, errorMessage, errorCode);
        return builder;
    }
}
