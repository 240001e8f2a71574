/*
 * Caches connection state and network type in static fields and fills them through refresh().
 * refresh() also queues a notification to every registered listener on the application's main
 * handler. Before the first refresh, each getter refreshes on its own. After that, isConnected
 * re-queries only while the cached value is false, and getNetworkType returns the cached value as
 * it is. Separate helpers find the device's local IPv4 address for mobile or Wi-Fi connections.
 */
package com.edu.android.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.bytedance.common.utility.NetworkUtils;
import com.edu.android.common.app.BaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class NetworkMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the first refresh and never cleared, so each getter triggers at most one lazy refresh
     * through this path.
     */
    private static boolean initialized = false;
    /**
     * Starts as true, but neither getter returns it before a refresh has run.
     */
    private static boolean connected = true;
    private static NetworkUtils.NetworkType networkType;
    /**
     * Iterated on the main handler after every refresh; it holds every listener that has been
     * added and not yet removed.
     */
    private static List<NetworkListener> listeners = new ArrayList<>();

    public interface NetworkListener {

        void onNetworkChanged(boolean connected, NetworkUtils.NetworkType networkType);
    }

    public static boolean isConnected() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1477);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (initialized) {
            // Only a cached disconnected state triggers a new query, so a caller that polls this
            // sees recovery at once. A cached connected state stays until some other refresh runs.
            if (!connected) {
                refresh();
            }
            return connected;
        }
        refresh();
        return connected;
    }

    public static NetworkUtils.NetworkType getNetworkType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1478);
        if (proxy.isSupported) {
            return (NetworkUtils.NetworkType) proxy.result;
        }
        // Never re-queries once initialized, so the value can be stale until the receiver or
        // isConnected refreshes.
        if (initialized) {
            return networkType;
        }
        refresh();
        return networkType;
    }

    public static void refresh() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1479).isSupported) {
            return;
        }
        if (!initialized) {
            initialized = true;
        }
        // The results of these two calls become the values that isConnected and getNetworkType
        // return.
        connected = NetworkUtils.b(BaseApplication.getInstance());
        networkType = NetworkUtils.e(BaseApplication.getInstance());
        // Listeners run later on the main handler and read the static fields at that time, not the
        // values from this call. They are notified on every refresh, even when nothing changed.
        BaseApplication.getInstance().getMainHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1485).isSupported) {
                    return;
                }
                Iterator it = NetworkMonitor.listeners.iterator();
                while (it.hasNext()) {
                    ((NetworkListener) it.next()).onNetworkChanged(NetworkMonitor.connected, NetworkMonitor.networkType);
                }
            }
        });
    }

    public static String getLocalIpAddress(Context context) {
        String str;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1480);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // Type 0 is ConnectivityManager.TYPE_MOBILE and type 1 is TYPE_WIFI; any other active
            // type returns null.
            if (activeNetworkInfo.getType() == 0) {
                try {
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    while (networkInterfaces.hasMoreElements()) {
                        Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                        // Finds the first non-loopback IPv4 address on this interface, or leaves
                        // str null so the outer loop moves on to the next interface.
                        while (true) {
                            if (inetAddresses.hasMoreElements()) {
                                InetAddress nextElement = inetAddresses.nextElement();
                                if (!nextElement.isLoopbackAddress() && (nextElement instanceof Inet4Address)) {
                                    str = nextElement.getHostAddress();
                                    break;
                                }
                            } else {
                                str = null;
                                break;
                            }
                        }
                        if (str != null) {
                            return str;
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (activeNetworkInfo.getType() == 1) {
                // Wi-Fi reports the address as an int, which intToIpAddress formats.
                return intToIpAddress(((WifiManager) context.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getIpAddress());
            }
        }
        // Returned when there is no active connected network, the type is neither mobile nor
        // Wi-Fi, or no usable address was found.
        return null;
    }

    // Converts a little-endian int address into dotted IPv4 notation
    public static String intToIpAddress(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 1481);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return (i & 255) + "." + ((i >> 8) & 255) + "." + ((i >> 16) & 255) + "." + ((i >> 24) & 255);
    }

    public static void addListener(NetworkListener networkListener) {
        if (PatchProxy.proxy(new Object[]{networkListener}, null, changeQuickRedirect, true, 1482).isSupported) {
            return;
        }
        // Duplicates are allowed, so a listener added twice is notified twice. removeListener
        // removes only its first occurrence.
        listeners.add(networkListener);
    }

    public static void removeListener(NetworkListener networkListener) {
        if (PatchProxy.proxy(new Object[]{networkListener}, null, changeQuickRedirect, true, 1483).isSupported) {
            return;
        }
        listeners.remove(networkListener);
    }
}
