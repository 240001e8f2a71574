/*
 * Stores and reads boolean flags in the private shared-preferences file "opussp"; both methods
 * must use that same name for a value to round-trip. Each boolean is passed to the patch hook
 * boxed as a Byte of 1 or 0.
 */
package com.edu.classroom.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class PrefsUtils {
    public static void setBooleanPreference(Context context, String key, boolean value) {
        if (PatchProxy.proxy(new Object[]{context, key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 25483).isSupported) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("opussp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        editor.apply();
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, new Byte(defValue ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 25488);
        // Returns defValue when the key was never stored.
        return result.isSupported ? (Boolean) result.result : context.getSharedPreferences("opussp", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
