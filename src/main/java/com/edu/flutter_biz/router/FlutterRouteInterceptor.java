/*
 * Implements two router checks: the first is true only when the top activity is a
 * ContainerActivity, and the second only when the route intent's e() value equals
 * "//flutter/container".
 */
package com.edu.flutter_biz.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.router.c_2;
import com.edu.android.common.activitystack.ActivityStack;
import com.edu.flutter_biz.ContainerActivity;

public class FlutterRouteInterceptor implements com.bytedance.router.a.a_2 {

    @Override
    public boolean a(Context context, c_2 routeIntent) {
        Activity activity = ActivityStack.getTopActivity();
        return activity != null && activity instanceof ContainerActivity;
    }

    @Override
    public boolean a(c_2 routeIntent) {
        if (TextUtils.equals(routeIntent.e(), "//flutter/container")) {
            return true;
        }
        return false;
    }

}
