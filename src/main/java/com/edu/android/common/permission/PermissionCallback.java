package com.edu.android.common.permission;

/**
 * Told once a permission request ends: onGranted when every asked permission is held, else
 * onDenied with the first one that is not.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied(String permission);
}
