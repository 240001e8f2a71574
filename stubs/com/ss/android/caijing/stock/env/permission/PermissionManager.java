// Stand-in for the cashier SDK's (CJPay) permission manager, with the members the QR code panel calls: whether a
// permission is held, and a request whose answer comes back per permission. It hands the request on to the app's
// permission manager (com.edu.android.common.permission), which asks through the activity.
package com.ss.android.caijing.stock.env.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    public interface PermissionCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The descriptions would explain each permission in the SDK's own dialog; the app's request shows none. */
    public void requestPermissions(Context context, final int requestCode, final String[] permissions, String[] descriptions,
                                   final PermissionCallback callback) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        com.edu.android.common.permission.PermissionManager.getInstance().requestPermissions(activity, permissions,
                new com.edu.android.common.permission.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        answer(null);
                    }

                    @Override
                    public void onDenied(String permission) {
                        answer(permission);
                    }

                    private void answer(String denied) {
                        int[] results = new int[permissions.length];
                        for (int i = 0; i < permissions.length; i++) {
                            results[i] = permissions[i].equals(denied) || !hasPermission(activity, permissions[i])
                                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
                        }
                        if (callback != null) {
                            callback.onRequestPermissionsResult(requestCode, permissions, results);
                        }
                    }
                });
    }
}
