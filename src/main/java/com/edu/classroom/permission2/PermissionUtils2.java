/*
 * Reports which runtime permissions are still missing, using a different PermissionChecker per
 * area: a composite checker for camera, an app-ops checker for audio and a manifest checker for
 * storage. The checkers, and a map from permission name to label resource, are built once in the
 * static initialiser and shared by every call. Each getMissing method walks the given names and
 * collects those its checker rejects. hasCameraPermissions instead answers for a whole set in one
 * call.
 */
package com.edu.classroom.permission2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.edu.android.daliketang.R;
import com.edu.classroom.permission.check.AppOpsPermissionChecker;
import com.edu.classroom.permission.check.CompositePermissionChecker;
import com.edu.classroom.permission.check.ManifestPermissionChecker;
import com.edu.classroom.permission.check.PermissionChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils2 {
    public static ChangeQuickRedirect redirect;
    /**
     * Maps CAMERA and RECORD_AUDIO to the resource ids of their display labels; no other
     * permission has an entry.
     */
    private static final Map<String, Integer> permissionLabels = new HashMap();
    private static final PermissionChecker cameraChecker;
    private static final PermissionChecker recordAudioChecker;
    private static final PermissionChecker storageChecker;

    static {
        permissionLabels.put("android.permission.CAMERA", Integer.valueOf(R.string.permissions_camera));
        permissionLabels.put("android.permission.RECORD_AUDIO", Integer.valueOf(R.string.permissions_record_audio));
        cameraChecker = new CompositePermissionChecker();
        recordAudioChecker = new AppOpsPermissionChecker();
        storageChecker = new ManifestPermissionChecker();
    }

    public static List<String> getMissingPermissions(Context context, String... permissions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permissions}, null, redirect, true, 35032);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> missingPermissions = new ArrayList();
        // Each name is checked on its own through hasCameraPermissions, so every name here goes
        // through the camera checker. The result keeps the caller's order and any duplicates.
        for (String permission : permissions) {
            if (!hasCameraPermissions(context, permission)) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }

    public static List<String> getMissingAudioPermissions(Context context, String... permissions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permissions}, null, redirect, true, 35033);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> missingPermissions = new ArrayList();
        for (String permission : permissions) {
            // Null names are skipped instead of being reported; e.g. passing RECORD_AUDIO and null
            // can yield at most [RECORD_AUDIO].
            if (permission != null && !recordAudioChecker.check(context, permission)) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }

    public static List<String> getMissingStoragePermissions(Context context, String... permissions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permissions}, null, redirect, true, 35034);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> missingPermissions = new ArrayList();
        for (String permission : permissions) {
            // Same filtering as the audio method, but through the manifest checker.
            if (permission != null && !storageChecker.check(context, permission)) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }

    public static boolean hasCameraPermissions(@NonNull Context context, String... permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permission}, null, redirect, true, 35035);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // With no context or no array there is nothing to check, so a missing context or array
        // reads as granted.
        if (context == null || permission == null) {
            return true;
        }
        // The whole array goes to the composite checker in one call, so a single boolean covers
        // all the named permissions together.
        return cameraChecker.check(context, permission);
    }
}
