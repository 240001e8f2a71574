/*
 * Maps incoming deep-link URIs to router targets for the profile-edit page and the site-letters
 * page, returning null for any host or path it does not handle.
 */
package com.edu.android.daliketang.mine;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.router.g;
import com.bytedance.router.h;
import com.edu.android.common.activity.SchemeHandler;
import com.edu.android.common.app.BaseApplication;

import org.json.JSONObject;

public class MineSchemeHandler implements SchemeHandler {

    @Override
    public g route(Uri uri, String host, String path, JSONObject refer_args) {
        if ("profile".equals(host)) {
            if (TextUtils.equals(path, "/edit")) {
                return h.a(BaseApplication.getInstance(),"//mine/profileEdit")
                        .a("forcelogin", true);
            }
        } else if ("site_letters".equals(host)) {
            // An optional score query parameter is passed on as a long; for example, score=42 adds
            // score 42L, while a missing score builds the route without it.
            String param = uri.getQueryParameter("score");
            if (param == null) {
                return h.a(BaseApplication.getInstance(),"//site_letters")
                        .a("referer_type", 1)
                        .a("forcelogin", true);
            } else {
                try {
                    return h.a(BaseApplication.getInstance(),"//site_letters")
                            .a("score", Long.valueOf(param))
                            .a("referer_type", 1)
                            .a("forcelogin", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
