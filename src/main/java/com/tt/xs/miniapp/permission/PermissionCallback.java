package com.tt.xs.miniapp.permission;

/**
 * The system's answer to a permission request.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
