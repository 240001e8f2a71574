package com.edu.android.daliketang.account.bdopen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.b.c.a_2;
import com.bytedance.sdk.account.b.c.b;

/**
 * Sends an authorisation's answer back to the app that asked: the answer's extras go to the activity of the calling app
 * that the request names. With no caller to reach, nothing is sent.
 */
public class AccountActivityLauncher {
    private final Activity activity;

    public AccountActivityLauncher(Activity activity) {
        this.activity = activity;
    }

    public boolean sendResponse(a_2 request, b response) {
        if (request == null || response == null
                || TextUtils.isEmpty(request.callerPackage) || TextUtils.isEmpty(request.callerLocalEntry)) {
            return false;
        }
        Bundle extras = new Bundle();
        response.b(extras);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(request.callerPackage, request.callerLocalEntry));
        intent.putExtras(extras);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
