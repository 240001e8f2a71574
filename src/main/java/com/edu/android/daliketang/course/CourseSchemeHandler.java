/*
 * Turns course, teacher and customer-service deep links into route builders from h.a, reading ids
 * from query parameters. For each recognised path it checks the required parameters, reports the
 * outcome to the "sell" monitoring category (0 for success, 1 for a missing parameter), then
 * attaches the values to the builder. A missing required parameter reports 1, calls n.a with an
 * error message and yields null.
 */
package com.edu.android.daliketang.course;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.n;
import com.bytedance.router.g;
import com.bytedance.router.h;
import com.edu.android.common.activity.SchemeHandler;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.utils.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class CourseSchemeHandler implements SchemeHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null when the host or path is not recognised or a required id is missing;
     * unrecognised paths report nothing.
     */
    @Override
    public g route(Uri uri, String host, String path, JSONObject args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri,host,path,args}, this, changeQuickRedirect, false, 3805);
        if (result.isSupported) {
            return (g) result.result;
        }
        g routeBuilder = null;
        if ("course".equals(host)) {
            // Paths are compared exactly, so a trailing slash or different case matches no branch.
            if (TextUtils.equals(path, "/detail")) {
                String bankeId = uri.getQueryParameter("bankeid");
                if (TextUtils.isEmpty(bankeId)) {
                    reportSellEvent("jump_course_detail", 1);
                    n.a(BaseApplication.getInstance(), "参数配置错误");
                    return null;
                }
                routeBuilder = h.a(BaseApplication.getInstance(), "course/course_detail");
                reportSellEvent("jump_course_detail", 0);
                routeBuilder.a("banke_id", bankeId);

            } else if (TextUtils.equals(path, "/collection")) {
                String collectionId = uri.getQueryParameter("collectionid");
                if (TextUtils.isEmpty(collectionId)) {
                    reportSellEvent("jump_collect_course", 1);
                    n.a(BaseApplication.getInstance(), "参数配置错误");
                    return null;
                }
                routeBuilder = h.a(BaseApplication.getInstance(), "course/collection_course");
                reportSellEvent("jump_collect_course", 0);
                routeBuilder.a("collection_id", collectionId);

            } else if (TextUtils.equals(path, "/material")) {
                final String nodeId = uri.getQueryParameter("nodeid");
                final String bankeid = uri.getQueryParameter("bankeid");
                final String materialId = uri.getQueryParameter("materialid");
                // Only nodeid and bankeid are required; materialid may be absent and is attached
                // as null, while the title is always fixed.
                if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(bankeid)) {
                    reportSellEvent("jump", 1);
                    n.a(BaseApplication.getInstance(), "参数配置错误");
                    return null;
                }
                routeBuilder = h.a(BaseApplication.getInstance(),"//course/material");
                reportSellEvent("jump", 0);
                routeBuilder.a("nodeid", nodeId).a("bankeid", bankeid).a("title", "课程资料").a("materialid", materialId);
            }
        } else if ("teacher".equals(host)) {
            if (TextUtils.equals(path, "/profile")){
                // The builder is made before the teacherid check, so it is simply discarded when
                // the id is missing.
                routeBuilder = h.a(BaseApplication.getInstance(),"course/teacher_profile");
                String teacherId = uri.getQueryParameter("teacherid");
                if (TextUtils.isEmpty(teacherId)){
                    reportSellEvent("jump_teacher_detail",1);
                    n.a(BaseApplication.getInstance(),"参数配置错误");
                    return null;
                }
                reportSellEvent("jump_teacher_detail",0);
                routeBuilder.a("teacher_id", teacherId);

            }
        }else if ("sobot".equals(host)) {
            // 跳转到客服系统
            if (TextUtils.equals(path, "/customer_service")) {
                String enterFrom = uri.getQueryParameter("enter_from");
                // Only an absent parameter falls back to "unknown"; an empty value is passed
                // through as is.
                if (enterFrom == null) {
                    enterFrom = "unknown";
                }
                // This branch has no required parameter, so it always reports 0 and always sets
                // forcelogin to true.
                reportSellEvent("jump_customer_service", 0);
                routeBuilder = h.a(BaseApplication.getInstance(),"//sobot/customer_service").a("forcelogin", true).a("enter_from",enterFrom);
            }
        }
        return routeBuilder;
    }

    /**
     * Wraps MonitorReporter.reportCategory under the fixed "sell" category; value is the event
     * name and errorCode is 0 on success or 1 on a missing parameter.
     */
    private void reportSellEvent(String value ,int errorCode){
        if (PatchProxy.proxy(new Object[]{value, new Integer(errorCode)}, this, changeQuickRedirect, false, 3806).isSupported) {
            return;
        }
        MonitorReporter.reportCategory("sell",value ,errorCode);
    }
}
