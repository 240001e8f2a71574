/*
 * Guards routes to the classroom page. It can send a logged-out user to login when the intent
 * carries forcelogin, show a privacy dialog, or open the name-setting page. The two a overloads
 * run the same checks in the same order. The one with a Context acts on the outcome, while the
 * route-only one stores the route in routes under its url, where getRoute and removeRoute read and
 * clear it. One instance is shared through getInstance.
 */
package com.edu.android.common.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.router.c_2;
import com.bytedance.router.h;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.utils.TeaEventSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 课堂路由拦截：需要登录时跳转登录，需要时弹出隐私提示，未设置昵称时跳转昵称设置页
 */

public class ClassroomNameInterceptor implements com.bytedance.router.a.a_2 {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds routes stored by a(route) when it returns true, keyed by url. A later route with the
     * same url replaces the earlier one, and entries stay until removeRoute.
     */
    Map<String, c_2> routes = new HashMap<>();
    private volatile static ClassroomNameInterceptor instance = null;
    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock makes concurrent first calls create only one.
     */
    public static ClassroomNameInterceptor getInstance(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1275);
        if (result.isSupported) {
            return (ClassroomNameInterceptor) result.result;
        }
        if (instance == null){
            synchronized (ClassroomNameInterceptor.class){
                if (instance == null){
                    instance = new ClassroomNameInterceptor();
                }
            }
        }
        return instance;
    }

    private ClassroomNameInterceptor() {
    }

    @Override
    public boolean a(Context context, c_2 route) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, route}, this, patchRedirect, false, 1276);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Logger.d("ClassRoomNameSetInterceptor", "onInterceptRoute");
        String host = route.c();
        String path = route.d();
        String url = route.e();
        String xx = route.a();
        AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
        boolean forceLogin = route.j().getBooleanExtra("forcelogin", false);
        // The login check runs before the isTargetApp check, so a forcelogin route for a
        // logged-out account is redirected even in the target app. With no AccountDepend the check
        // is skipped.
        if (forceLogin && accountDepend != null && !accountDepend.isLogin()) {
            accountDepend.gotoLogin(context, "classroom",url);
            return true;
        }

        if (AppProperties.getInstance().isTargetApp()) {
            return false;
        }

        Logger.d("ClassRoomNameSetInterceptor", "matchInterceptRules host " + host + " path " + path + " url " + url + " forceLogin " + forceLogin + " xx " + xx);
        // && binds tighter than ||, so this matches path teach/classroom with any host, or host
        // teach with path /classroom. For example, host live with path /classroom does not match.
        if (TextUtils.equals(path, "teach/classroom") || TextUtils.equals(host, "teach") && TextUtils.equals(path, "/classroom")) {
            // The privacy check comes first. When the privacy_protection_show setting is on (its
            // default) and the dialog has not been shown yet, the route stops here and the name
            // check is not reached.
            if (accountDepend != null && PreferenceStore.isPrivacyProtectionShown(BaseApplication.getInstance()) && !accountDepend.hasShowPrivacySafetyDialog(BaseApplication.getInstance())) {
                //比如弹出隐私政策提示框，此处路由拦截
                accountDepend.showPrivacySafetyDialog(context, url);
                return true;
            }
            if (accountDepend != null && !accountDepend.hasSetName() && !accountDepend.hasClassroomSetNameWindowHasShow()) {
                // The window is marked as shown before navigating, and the condition above skips
                // this branch whenever hasClassroomSetNameWindowHasShow reports it.
                accountDepend.setClassRoomSetNameWindowShow();
                //此处拦截
                h.a(context, "//account/setname")
                        .a("to_page", url)
                        .a();
                Map<String, Object> params = new HashMap<>();
                params.put("enter_from", "enter_classroom");
                TeaEventSender.sendEvent("name_settting_show", params);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no route is stored for url.
     */
    public c_2 getRoute(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 1277);
        if (result.isSupported) {
            return (c_2) result.result;
        }
        return routes.get(url);
    }

    public void removeRoute(String url){
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 1278).isSupported) {
            return;
        }
        routes.remove(url);
    }

    /**
     * Same checks and order as a(context, route), but instead of navigating it stores route under
     * its url and returns true. Login, dialog and name-window state are not touched here.
     */
    @Override
    public boolean a(c_2 route) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{route}, this, patchRedirect, false, 1279);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String host = route.c();
        String path = route.d();
        String url = route.e();
        String xx = route.a();
        boolean forceLogin = route.j().getBooleanExtra("forcelogin", false);
        AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
        if (forceLogin && !accountDepend.isLogin()) {
            routes.put(url, route);
            return true;
        }

        if (AppProperties.getInstance().isTargetApp()) {
            return false;
        }
        Logger.d("ClassRoomNameSetInterceptor", "matchInterceptRules host " + host + " path " + path + " url " + url + " forceLogin " + forceLogin + " xx " + xx);
        if (TextUtils.equals(path, "teach/classroom") || TextUtils.equals(host, "teach") && TextUtils.equals(path, "/classroom")) {
            if (PreferenceStore.isPrivacyProtectionShown(BaseApplication.getInstance()) && !accountDepend.hasShowPrivacySafetyDialog(BaseApplication.getInstance())) {
                //比如弹出隐私政策提示框，此处路由拦截
                routes.put(url, route);
                return true;
            }
            if (!accountDepend.hasSetName() && !accountDepend.hasClassroomSetNameWindowHasShow()) {
                routes.put(url, route);
                //此处拦截
                return true;
            }
        }
        return false;
    }
}
