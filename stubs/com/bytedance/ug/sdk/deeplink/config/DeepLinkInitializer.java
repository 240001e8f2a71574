// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
// The SDK's settings. The settings server is not reached, so each one keeps its default: no host list of its own
// (callers fall back to the app-link callback's hosts), a 5 s timeout, monitoring through the host's depend, and no
// fingerprint request; the clipboard is read only once the host has handed in its depend.
package com.bytedance.ug.sdk.deeplink.config;

import android.content.Context;

import com.bytedance.ug.sdk.deeplink.DeepLinkDependProvider;

import java.util.Collections;
import java.util.List;

public class DeepLinkInitializer {
    private static final int DEFAULT_TIMEOUT_MS = 5000;

    public static void init() {
        // Nothing to fetch: the defaults below stand.
    }

    public static List<String> getHostList(Context context) {
        return Collections.emptyList();
    }

    public static int getTimeout(Context context) {
        return DEFAULT_TIMEOUT_MS;
    }

    public static boolean isSdkMonitorEnabled(Context context) {
        return false;
    }

    public static boolean isFingerprintRequestEnabled(Context context) {
        return false;
    }

    public static boolean shouldFetchDeepLink(Context context) {
        return false;
    }

    public static boolean isClipboardReadDisabled(Context context) {
        return DeepLinkDependProvider.getDeepLinkDepend() == null;
    }
}
