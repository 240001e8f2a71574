package com.tt.xs.miniapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.Locale;

import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's network state as the host reports it with a load failure.
 */
public class NetUtil {

    /**
     * A game starts: the network it starts on is written to the host's log.
     */
    public static void init() {
        AppBrandLogger.i("NetUtil", "network", getNetworkType(MiniAppManager.getInst().getApplicationContext()));
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile", another type's name in lower case, or "none".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase(Locale.ROOT);
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Whether the game may reach the url for that kind of request: the meta's domains list, by kind, the hosts a game
     * may reach; a kind it lists nothing for is not limited.
     */
    public static boolean isSafeDomain(AppInfoEntity appInfo, String type, String url) {
        JSONArray hosts = null;
        try {
            hosts = appInfo == null || appInfo.domains == null || appInfo.domains.isEmpty() ? null
                    : new JSONObject(appInfo.domains).optJSONArray(type);
        } catch (JSONException e) {
            AppBrandLogger.e("NetUtil", e);
        }
        if (hosts == null) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        for (int i = 0; i < hosts.length(); i++) {
            if (host != null && host.equalsIgnoreCase(Uri.parse(hosts.optString(i)).getHost())) {
                return true;
            }
        }
        return false;
    }
}
