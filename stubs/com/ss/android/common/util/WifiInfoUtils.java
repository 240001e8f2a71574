// Stand-in for the common utilities' Wi-Fi helper (com.ss.android.common.util.WifiInfoUtils): the connected
// network's SSID and the device's IPv4 address on it, or null when there is none.
package com.ss.android.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiInfoUtils {
    private static WifiInfo connection(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }

    public static String getSsid(Context context) {
        WifiInfo info = connection(context);
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        return info.getSSID().replace("\"", "");
    }

    public static String getIpAddress(Context context) {
        WifiInfo info = connection(context);
        int ip = info == null ? 0 : info.getIpAddress();
        if (ip == 0) {
            return null;
        }
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
