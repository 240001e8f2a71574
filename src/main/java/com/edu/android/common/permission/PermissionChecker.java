/*
 * Reports every permission as held: hasPermission returns true for any input.
 */
package com.edu.android.common.permission;

import android.content.Context;

public class PermissionChecker {

  static boolean hasPermission(Context context, String permission) {
    return true;
  }
}
