/*
 * Three-state permission status: GRANTED, DENIED or NOT_FOUND.
 */
package com.edu.android.common.permission;

import com.meituan.robust.ChangeQuickRedirect;

public enum Permissions {

    GRANTED,
    DENIED,
    NOT_FOUND;

    public static ChangeQuickRedirect changeQuickRedirect;
}
