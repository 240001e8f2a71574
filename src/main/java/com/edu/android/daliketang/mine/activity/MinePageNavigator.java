/*
 * Opens the pages reached from the mine section. Six methods each pass the given activity and the
 * path "//browser/webview" to com.bytedance.router.h.a, then chain a("url", ...) and a("title",
 * ...) before a final no-argument a(). openTipOff instead passes "//mine/TipOffActivity" with no
 * extras. Each method first asks PatchProxy whether a patch handles the call, and returns without
 * doing anything else when it does.
 */
package com.edu.android.daliketang.mine.activity;

import android.app.Activity;

import com.edu.android.common.config.AppConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MinePageNavigator {
    public static ChangeQuickRedirect patchRedirect;

    public MinePageNavigator() {
    }

    public static void openUserAgreement(Activity activity) {
        // A supported result means a patch has already run in place of this method, so the chain
        // below is skipped.
        if (PatchProxy.proxy(new Object[]{activity}, (Object)null, patchRedirect, true, 9737).isSupported) {
            return;
        }
        // The title strings are readable Chinese labels; here it reads "user agreement", matching
        // the document the url points to.
        com.bytedance.router.h.a(activity, "//browser/webview")
                .a("url", "https://www.docs.example/docs/4725/67543/")
                .a("title", "用户协议")
                .a();
    }

    public static void openFaq(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, (Object)null, patchRedirect, true, 9738).isSupported) {
            return;
        }
        // Unlike the other pages, the address comes from AppConstants.faqUrl rather than a
        // literal, so changing that constant changes this page as well.
        com.bytedance.router.h.a(activity, "//browser/webview")
                .a("url", AppConstants.faqUrl)
                .a("title", "常见问题")
                .a();
    }

    public static void openPrivacyPolicy(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, (Object)null, patchRedirect, true, 9739).isSupported) {
            return;
        }
        com.bytedance.router.h.a(activity, "//browser/webview")
                .a("url", "https://www.docs.example/docs/4725/67544/")
                .a("title", "隐私政策")
                .a();
    }


    public static void openPartnerDirectory(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, (Object)null, patchRedirect, true, 9740).isSupported) {
            return;
        }
        com.bytedance.router.h.a(activity, "//browser/webview")
                .a("url", "https://www.docs.example/docs/4725/226245/")
                .a("title", "接入合作方目录")
                .a();
    }



    public static void openPermissionApplication(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, (Object)null, patchRedirect, true, 9741).isSupported) {
            return;
        }
        com.bytedance.router.h.a(activity, "//browser/webview")
                .a("url", "https://www.docs.example/docs/3638/4725/226248/")
                .a("title", "申请使用权限")
                .a();
    }

    public static void openQualificationCertificate(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, (Object)null, patchRedirect, true, 9742).isSupported) {
            return;
        }
        // This link carries a query parameter instead of a plain document path; its title reads as
        // a public notice of qualifications and licences.
        com.bytedance.router.h.a(activity, "//browser/webview")
                .a("url", "https://www.app.example/magic/eco/runtime/release/61d6af6da86cdc033c93fc5e?appType=app")
                .a("title", "资质证照公示")
                .a();
    }

    public static void openTipOff(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, (Object)null, patchRedirect, true, 9743).isSupported) {
            return;
        }
        // No url or title is added here, so only the activity and the route path reach h.a before
        // the closing a().
        com.bytedance.router.h.a(activity, "//mine/TipOffActivity").a();
    }
}
