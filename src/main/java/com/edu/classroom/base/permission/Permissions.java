/*
 * Outcome states that PermissionManager passes to callbacks through applyPermission.
 */
package com.edu.classroom.base.permission;

import com.meituan.robust.ChangeQuickRedirect;

public enum Permissions {
    /**
     * 已授权
     */
    GRANTED,
    /**
     * 拒绝
     */
    DENIED,
    /**
     * 未发现权限
     */
    NOT_FOUND;

    public static ChangeQuickRedirect changeQuickRedirect;
}
