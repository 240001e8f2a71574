package com.edu.classroom.base.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Callback of PermissionManager.requestPermissions. It holds the permissions still waiting for an
 * answer: onAllPermissionsReady runs once the last one is granted (or is no Manifest permission),
 * onPermissionDenied at the first denied one. applyResult and applyPermission return true when the
 * callback is done with the request.
 */
public abstract class PermissionRequester2 {
    private final Set<String> pendingPermissions = new HashSet<>(1);

    public abstract void onAllPermissionsReady();

    public abstract void onPermissionDenied(@Nullable String permission);

    synchronized void addPendingPermissions(@NonNull String[] permissions) {
        Collections.addAll(pendingPermissions, permissions);
    }

    synchronized boolean applyResult(@NonNull String permission, int result) {
        return applyPermission(permission,
                result == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED);
    }

    synchronized boolean applyPermission(@NonNull String permission, Permissions result) {
        pendingPermissions.remove(permission);
        if (result == Permissions.DENIED) {
            onPermissionDenied(permission);
            return true;
        }
        if (pendingPermissions.isEmpty()) {
            onAllPermissionsReady();
            return true;
        }
        return false;
    }
}
