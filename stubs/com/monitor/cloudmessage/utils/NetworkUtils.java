// Stand-in for the cloud command SDK's network helper (com.monitor.cloudmessage.utils.NetworkUtils): the active
// network's DNS servers and gateways, read from its link properties.
package com.monitor.cloudmessage.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.RouteInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class NetworkUtils {
    /** The DNS servers of the active network. */
    public static List<String> c(Context context) {
        List<String> list = new ArrayList<>();
        LinkProperties lp = linkProperties(context);
        if (lp != null) for (InetAddress a : lp.getDnsServers()) list.add(a.getHostAddress());
        return list;
    }

    /** The gateways of the active network's routes. */
    public static List<String> f(Context context) {
        List<String> list = new ArrayList<>();
        LinkProperties lp = linkProperties(context);
        if (lp != null) {
            for (RouteInfo route : lp.getRoutes()) {
                if (route.hasGateway() && route.getGateway() != null) list.add(route.getGateway().getHostAddress());
            }
        }
        return list;
    }

    private static LinkProperties linkProperties(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getLinkProperties(cm.getActiveNetwork());
    }
}
