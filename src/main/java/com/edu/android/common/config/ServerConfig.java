/*
 * Resolves server endpoints from two persisted flags, server_online and server_https, and both
 * default to true. Each getter rereads preferences on every call, so changing a flag affects the
 * next URL built. Values captured once at class load, such as AppConstants.faqUrl, keep the host
 * in effect at that time. Every method first asks PatchProxy.proxy whether an installed patch
 * handles the call, and returns the patch's result when isSupported is set.
 */
package com.edu.android.common.config;

import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.prefs.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * App server settings.
 */
public class ServerConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String settingsPath = com.ss.android.newmedia.a_2.a("/service/settings/v2/");
    public static final String checkVersionPath = com.ss.android.newmedia.a_2.d("/check_version/v6/");

    public static boolean isServerOnline() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1064);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // With no stored value this returns true, so a fresh install uses the online hosts.
        return PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getBoolean("server_online", true);
    }

    public static String getApiHost() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1065);
        if (result.isSupported) {
            return (String) result.result;
        }
        return isServerOnline() ? "api.learning.example" : "test.staging.example";
    }

    public static String getRootDomain() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1066);
        if (result.isSupported) {
            return (String) result.result;
        }
        return isServerOnline() ? "learning.example" : "staging.example";
    }

    public static String getApiBaseUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1067);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The scheme follows server_https independently of server_online, so a test host can be
        // reached over https and an online host over http. With both defaults the result is https
        // plus the online API host.
        return (PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getBoolean("server_https", true) ? "https://" : "http://") + getApiHost();
    }

    public static String getWebBaseUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1068);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Offline, the web host is the same test host that getApiHost returns. Online, it differs
        // from the API host.
        return (PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getBoolean("server_https", true) ? "https://" : "http://") + (isServerOnline() ? "www.learning.example" : "test.staging.example");
    }
}
