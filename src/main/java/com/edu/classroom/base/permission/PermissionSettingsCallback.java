/*
 * Callback that, on the settings path, is also told the denied permissions.
 */
package com.edu.classroom.base.permission;

/**
 *   权限回调增强
 *   用户被引导去设置页时，回调被拒绝的权限。
 */
public abstract class PermissionSettingsCallback extends PermissionRequester2 {
    public abstract void onPermissionsDenied(String[] deniedPermissions);
}
