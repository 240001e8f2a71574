/*
 * Maps the integer codes Flutter sends to Android permission names: 0 is RECORD_AUDIO and 1 is
 * CAMERA.
 */
package com.edu.flutter_biz.base;

import android.Manifest;

import java.util.HashMap;

public class PermissionCodes {

    public static final HashMap<Integer, String> permissionNames = new HashMap<>();

    static {
        permissionNames.put(0, Manifest.permission.RECORD_AUDIO);
        permissionNames.put(1, Manifest.permission.CAMERA);
    }
}
