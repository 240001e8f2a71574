/*
 * Abstract PermissionCallback that also requires onPermissionsResult with the permission names.
 */
package com.edu.android.common.permission;

public abstract class PermissionResultHandler implements PermissionCallback {

    public abstract void onPermissionsResult(String[] permissions);
}
