/*
 * Decides once per process whether the device counts as a tablet and keeps the answer in two
 * static flags. A model name in the fixed list wins outright; otherwise the system screen-size
 * class must be large or bigger, and a failure reading the configuration leaves the answer false.
 */
package com.edu.classroom.base.utils;

import android.content.res.Resources;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.List;

public class DeviceUtils {

    /**
     * Pad models which are detected by model name.
     */
    private static List<String> padModels = Arrays.asList(
            "MRX-W29",
            "SHT-W09"
    );

    private static boolean padChecked;
    private static boolean padCached;

    public DeviceUtils() {
    }

    public static boolean isPad() {
        // If a Robust patch handles this method, its result replaces the body; every method in
        // these utilities starts this way.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25401);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!padChecked) {
            if (padModels.contains(Build.MODEL)) {
                padCached = true;
                padChecked = true;
                return padCached;
            }
            try {
                // screenLayout & 15 keeps only the size class, where 3 is large and 4 extra-large,
                // so 3 or more gives true.
                padCached = (Resources.getSystem().getConfiguration().screenLayout & 15) >= 3;
            } catch (Throwable ignored) {
            }
            padChecked = true;
        }

        return padCached;
    }

    private static boolean flagOne = false;
    private static boolean flagTwo = false;

    public static ChangeQuickRedirect changeQuickRedirect;
}
