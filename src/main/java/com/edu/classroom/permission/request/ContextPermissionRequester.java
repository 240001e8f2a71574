/*
 * Reports the current grant state without showing any system dialog, for callers that only hold a
 * Context.
 */
package com.edu.classroom.permission.request;

import android.content.Context;

import com.edu.classroom.permission2.PermissionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ContextPermissionRequester implements PermissionRequestHandler {
    public static ChangeQuickRedirect redirect;
    private Context context;

    public ContextPermissionRequester(Context context) {
        this.context = context;
    }

    @Override
    public void request(boolean forceRequest, PermissionResultCallback callback, Runnable preRequest, Runnable onFinish, String... permissions) {
        // Nothing happens when context or callback is null.
        if (!PatchProxy.proxy(new Object[]{new Byte((byte) (forceRequest ? 1 : 0)), callback, preRequest, onFinish, permissions}, this, redirect, false, 35005).isSupported && this.context != null && callback != null) {
            List<String> deniedPermissionList = PermissionUtils.INSTANCE.getDeniedPermissions(this.context, permissions);
            if (deniedPermissionList.isEmpty()) {
                // On success the whole requested array is passed; on denial only the missing
                // entries found by PermissionUtils are passed.
                callback.onGranted(permissions);
            } else {
                callback.onDenied(deniedPermissionList.toArray(new String[0]));
            }
        }
    }
}
