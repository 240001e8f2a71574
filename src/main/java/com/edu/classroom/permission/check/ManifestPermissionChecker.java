/*
 * Checks each permission in turn and stops at the first that fails, giving true for an empty list.
 * Camera and audio permissions are judged by opening the hardware through CameraPermissionProbe
 * and AudioPermissionProbe. GET_ACCOUNTS and every other string pass without a check.
 */
package com.edu.classroom.permission.check;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ManifestPermissionChecker implements PermissionChecker {
    public static ChangeQuickRedirect redirect;

    public ManifestPermissionChecker() {
    }

    @Override
    public boolean check(@NonNull Context context, @NonNull String... permissions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permissions}, this, redirect, false, 34994);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        for (String permission : permissions) {
            if (!this.checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    // Probes the hardware for camera and microphone; any other permission counts as granted.
    private boolean checkPermission(Context context, String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permission}, this, redirect, false, 34996);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // c starts at a value no case handles. The first switch narrows by hashCode and
            // confirms with equals, so a string with a matching hash but different text keeps that
            // value and reaches the final return true.
            char c = 65535;
            switch (permission.hashCode()) {
                case 463403621:
                    if (permission.equals("android.permission.CAMERA")) {
                        c = 0;
                    }
                    break;
                case 1271781903:
                    if (permission.equals("android.permission.GET_ACCOUNTS")) {
                        c = 1;
                    }
                    break;
                case 1831139720:
                    if (permission.equals("android.permission.RECORD_AUDIO")) {
                        c = 2;
                    }
            }

            switch (c) {
                case 0:
                    return checkCamera(context);
                case 1:
                    return true;
                case 2:
                    return checkMicrophone();
            }
        } catch (Throwable e) {
            // A RuntimeException from a probe, including one thrown while building it, counts as
            // granted; any other Throwable counts as denied.
            return e instanceof RuntimeException;
        }

        return true;
    }

    private static boolean checkCamera(Context context) throws Throwable {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, redirect, true, 34997);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A new probe is built per call, since each probe releases its device after one check.
        return new CameraPermissionProbe(context).check();
    }

    private static boolean checkMicrophone() throws Throwable {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 34998);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The AudioRecord is created in the constructor, so a failure there reaches the catch in
        // checkPermission rather than the probe's own.
        return new AudioPermissionProbe().check();
    }
}
