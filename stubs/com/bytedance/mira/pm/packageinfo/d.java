// Stand-in for the plugin framework Mira's APK reader (com.bytedance.mira.pm.packageinfo.d): the package info of a plugin
// APK file (null when the file is no APK), read by the package manager.
package com.bytedance.mira.pm.packageinfo;

import android.content.pm.PackageInfo;

import com.bytedance.mira.Mira;

import java.io.File;

public class d {
    public static PackageInfo a(File file) {
        if (file == null || !file.isFile() || Mira.getContext() == null) return null;
        return Mira.getContext().getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
    }
}
