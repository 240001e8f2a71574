/*
 * Detects whether the device is a Letv device by combining a system-property lookup with the Build
 * brand and manufacturer strings. isLetvDevice calls getSystemProperty, which runs the getprop
 * shell command in a child process and reads only its first output line. On any failure the lookup
 * returns whatever had been read so far, the empty string if nothing was, and the caller treats
 * that the same as an absent property.
 */
package com.tt.xs.miniapp.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class DeviceRomUtil {

    private static final CharSequence BRAND_SONY = "sony";
    private static final CharSequence BRAND_AMIGO = "amigo";
    private static final CharSequence BRAND_FUNTOUCH = "funtouch";

    /**
     * Return是否为Letv设备
     * <p>根据ro.letv.release.version属性或Build.BRAND + Build.MANUFACTURER是否带有letv</p>
     *
     * @return True to Letv, false otherwise
     */
    public static boolean isLetvDevice() {
        String CLetv_brand = "letv";
        // Joined with no separator, so the "letv" match can come from either field or even span
        // the join between them.
        String brand = Build.BRAND + Build.MANUFACTURER;
        // The property check comes first, and the brand check runs only when the property is empty
        // or null, lower-casing with the default locale.
        return !TextUtils.isEmpty(getSystemProperty("ro.letv.release.version"))
                || (!TextUtils.isEmpty(brand) && brand.toLowerCase(Locale.getDefault()).contains(CLetv_brand));
    }

    /**
     * 得到System Property
     *
     * @param propName propName
     * @return System Property
     */
    private static String getSystemProperty(final String propName) {
        String line = "";
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first line of output is read; readLine returns null on an empty stream,
            // which isEmpty treats as empty.
            line = input.readLine();
            p.destroy();
            return line;
        } catch (Throwable ignore) {
            return line;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
