/*
 * Contract for checkers that report whether all given permissions are usable in a context.
 */
package com.edu.classroom.permission.check;

import android.content.Context;

import androidx.annotation.NonNull;

public interface PermissionChecker {
    boolean check(@NonNull Context context, @NonNull String... strArr);
}
