// Stand-in for the ByteDance baselib NetworkUtils (com.bytedance.common.utility.NetworkUtils): the connection state
// read from ConnectivityManager, under the plain and the obfuscated names callers use.
package com.bytedance.common.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtils {
    public enum NetworkType {
        NONE(0), MOBILE(1), MOBILE_2G(2), MOBILE_3G(3), WIFI(4), MOBILE_4G(5), MOBILE_5G(6), UNKNOWN(-1);

        private final int value;

        NetworkType(int value) { this.value = value; }

        public int getValue() { return value; }

        public boolean isAvailable() { return this != NONE && this != UNKNOWN; }

        public boolean isWifi() { return this == WIFI; }
    }

    /** How a request body is compressed. */
    public enum CompressType { NONE, GZIP, DEFLATER }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) return null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isAvailable();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isAvailable()) return NetworkType.NONE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return NetworkType.WIFI;
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return NetworkType.MOBILE;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_5G;
            default:
                return NetworkType.MOBILE;
        }
    }

    public static String getNetworkTypeName(Context context) {
        switch (getNetworkType(context)) {
            case WIFI: return "wifi";
            case MOBILE_2G: return "2g";
            case MOBILE_3G: return "3g";
            case MOBILE_4G: return "4g";
            case MOBILE_5G: return "5g";
            case MOBILE: return "mobile";
            default: return "";
        }
    }

    /** the DNS servers of the active network */
    public static List<String> getDnsServers(Context context) {
        List<String> list = new ArrayList<>();
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.LinkProperties lp = cm.getLinkProperties(cm.getActiveNetwork());
            if (lp != null) for (java.net.InetAddress a : lp.getDnsServers()) list.add(a.getHostAddress());
        } catch (Exception ignored) { }
        return list;
    }

    /** obfuscated names as callers use them */
    public static boolean a(Context context) { return isWifi(context); }

    public static boolean b(Context context) { return isNetworkAvailable(context); }

    public static List<String> c(Context context) { return getDnsServers(context); }

    public static boolean d(Context context) { return isNetworkAvailable(context); }

    public static NetworkType e(Context context) { return getNetworkType(context); }

    public static String f(Context context) { return getNetworkTypeName(context); }
}
