/*
 * Exposes remote settings cached in a SharedPreferences instance as typed static getters, with a
 * default for each missing key. setPrefs must run first: it stores the instance once and ignores
 * later calls, and every getter's fallback path reads that shared static field. Each getter first
 * offers the call to the Robust PatchProxy with its own id. When a patch reports isSupported, the
 * patched result is cast and returned, and the preference is not read. Integer flags count as
 * enabled only when the stored value equals 1, so 0, 2 or -1 all read as false.
 */
package com.edu.android.settings;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.edu.android.settings.config.TabConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.json.JSONArray;

public class SettingsConfig {
    /**
     * Patch hook passed by every getter to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect redirect;
    private static SharedPreferences prefs;
    private static boolean initialized;

    public static void setPrefs(SharedPreferences sharedPrefs) {
        // The first call wins, even if it passes null. Any later call with a different
        // SharedPreferences is ignored, so the store cannot be swapped after startup.
        if (initialized) return;
        initialized = true;
        prefs = sharedPrefs;
    }

    public static List<TabConfig> getTabConfig() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20204);
        if (redirectResult.isSupported) {
            return (List<TabConfig>) redirectResult.result;
        }
        // A missing key and a stored empty string both lead to the null return. Any other text
        // goes to Gson as a JSON array of TabConfig.
        String body = prefs.getString("tab_config", "");
        if (!TextUtils.isEmpty(body)) {
            // The anonymous TypeToken subclass keeps the generic List<TabConfig> type at runtime,
            // so Gson builds TabConfig elements rather than generic maps.
            return new Gson().fromJson(body, new TypeToken<List<TabConfig>>() {
            }.getType());
        }
        // Callers must handle null, which here means no tab config text is stored.
        return null;
    }

    public static boolean isPdfEnabled() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20207);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        // With default 1, PDF counts as enabled until a 0 or any other non-1 value is stored.
        return prefs.getInt("pdf", 1) == 1;
    }

    public static String getServiceTel() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20209);
        if (redirectResult.isSupported) {
            return (String) redirectResult.result;
        }
        // The default applies only when the key is absent; a stored empty string is returned
        // unchanged.
        return prefs.getString("service_tel", "5550100000");
    }

    public static boolean isDashEnabled() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20210);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        // Default 0, so this stays off until exactly 1 is stored.
        return prefs.getInt("dash", 0) == 1;
    }

    public static boolean isVideoHttps() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20211);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        return prefs.getInt("video_https", 0) == 1;
    }

    public static boolean isAntiHijacking() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20212);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        return prefs.getInt("ttplayer_enable_anti_hijacking", 0) == 1;
    }

    public static boolean isFeedbackFlutter() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20218);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        return prefs.getInt("feedback_flutter", 0) == 1;
    }

    public static boolean isGoldmallFlutter() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20219);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        return prefs.getInt("goldmall_flutter", 0) == 1;
    }

    public static boolean isSystemBugFix() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20220);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        // Default 1: enabled when the key is missing, unlike most flags here.
        return prefs.getInt("system_bug_fix", 1) == 1;
    }

    public static boolean isClassroomPreload() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20221);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        return prefs.getInt("classroom_preload", 1) == 1;
    }

    public static boolean isImageRetryOpen() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20222);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        return prefs.getInt("image_retry_open", 0) == 1;
    }

    /**
     * 并发随机最大间隔
     */
    public static int getConcurrentRandomMaxInterval() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20223);
        if (redirectResult.isSupported) {
            return (Integer) redirectResult.result;
        }
        // Returned unchanged, so the default 0 or a negative stored value reaches the caller as it
        // is; there is no clamping, unlike the live request frequency getter.
        return prefs.getInt("concurrent_random_max_interval", 0);
    }

    public static int getParentMeetRandomMaxInterval() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20224);
        if (redirectResult.isSupported) {
            return (Integer) redirectResult.result;
        }
        // Default 3000; the stored value is returned without any range check.
        return prefs.getInt("parent_meet_random_max_interval", 3000);
    }

    public static boolean isTtWebviewSwitch() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20225);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        return prefs.getInt("ttwebview_switch", 0) == 1;
    }

    /**
     * 直播课次请求频次，默认 60，非正数时取 60
     */
    public static int getLiveKeciRequestFrequency() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20226);
        if (redirectResult.isSupported) {
            return (Integer) redirectResult.result;
        }
        // Reads the key twice: the first read decides whether to fall back, the second supplies
        // the value. A stored -5 or 0 gives 60; a stored 30 gives 30.
        return prefs.getInt("live_keci_request_frequency", 60) <= 0
                ? 60
                : prefs.getInt("live_keci_request_frequency", 60);
    }

    public static int getRefreshInterval() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20227);
        if (redirectResult.isSupported) {
            return (Integer) redirectResult.result;
        }
        // Default 600, returned without clamping, so 0 or a negative value passes through.
        return prefs.getInt("refresh_interval", 600);
    }

    public static int getLiveBubbleDismissTimeMs() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20228);
        if (redirectResult.isSupported) {
            return (Integer) redirectResult.result;
        }
        // Keeps the result in 1..20000. A stored 0 or negative value gives 10000, 35000 gives
        // 20000, and 5000 stays 5000.
        return prefs.getInt("live_bubble_dismiss_time_ms", 10000) <= 0
                ? 10000
                : Math.min(prefs.getInt("live_bubble_dismiss_time_ms", 10000), 20000);
    }

    public static int getOrderPolicyStatus() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20229);
        if (redirectResult.isSupported) {
            return (Integer) redirectResult.result;
        }
        return prefs.getInt("order_policy_status", 0);
    }

    public static long getPraiseLoginInterval() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20230);
        if (redirectResult.isSupported) {
            return (Long) redirectResult.result;
        }
        int min = prefs.getInt("shortest_time_after_login_for_praise", 60 * 24 * 365); // 分钟，默认一年
        // Non-positive minutes fall back to 525600, one year. Multiplying by 60L makes the
        // arithmetic long before it grows: 525600 * 60 * 1000 = 31,536,000,000, which is past the
        // int range. A stored 30 gives 1,800,000 ms.
        return (min > 0 ? min : 60 * 24 * 365) * 60L * 1000L;
    }

    public static boolean isClassroomGuideFlutter() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20231);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        return prefs.getInt("classroom_guide_flutter", 1) == 1;
    }

    public static boolean isLatexImage() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20232);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        return prefs.getInt("latex_image", 0) == 1;
    }

    public static boolean isWebviewNobook() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20233);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        // Default 1, so this is on when the key is missing.
        return prefs.getInt("enable_webview_nobook", 1) == 1;
    }

    public static boolean isTtWebviewNobook() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20234);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        return prefs.getInt("enable_ttwebview_nobook", 1) == 1;
    }

    public static boolean isNobookPortraitVideo() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20235);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        return prefs.getInt("nobook_portrait_video", 0) == 1;
    }

    public static int getUpdateDownloadSize() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20236);
        if (redirectResult.isSupported) {
            return (Integer) redirectResult.result;
        }
        // The default 150 * 1024 * 1024 = 157,286,400 still fits in an int.
        return prefs.getInt("update_download_size", 150 * 1024 * 1024);
    }

    public static int getAudioCodecType() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20237);
        if (redirectResult.isSupported) {
            return (Integer) redirectResult.result;
        }
        return prefs.getInt("audio_codec_type", 3);
    }

    public static JSONArray getLoadMoreWhiteList() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20238);
        if (redirectResult.isSupported) {
            return (JSONArray) redirectResult.result;
        }
        try {
            // A missing key parses "[]" into an empty array. Stored text that is not a JSON array
            // makes the constructor throw, and the catch below handles it.
            return new JSONArray(prefs.getString("load_more_white_list", "[]"));
        } catch (Exception e) {
            // On the fallback path this getter therefore never returns null.
            return new JSONArray();
        }
    }

    public static long getMineBannerRequestInterval() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20239);
        if (redirectResult.isSupported) {
            return (Long) redirectResult.result;
        }
        // Uses getLong, unlike the int-valued keys, so the stored value must have been written as
        // a long. The default is 15 * 60 * 1000 = 900,000.
        return prefs.getLong("mine_banner_request_interval", 15 * 60 * 1000);
    }

    public static boolean isWebviewMonitor() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20240);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        return prefs.getInt("enable_webview_monitor", 1) == 1;
    }

    public static boolean isInteractiveMultiPage() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], null, redirect, true, 20241);
        if (redirectResult.isSupported) {
            return (Boolean) redirectResult.result;
        }
        // Default 1, so this is enabled when the key is missing.
        return prefs.getInt("interactive_multi_page", 1) == 1;
    }
}
