/*
 * Connects SettingsManager and the account module, and copies each settings object delivered to
 * the listener into SharedPreferences. initSettingsAndAccount must run first. It initialises
 * SettingsManager with ServerConfig.settingsPath and installs the listener that routes each
 * delivered object to applySettings; it also makes every login or logout force a new sync.
 * applySettings reads three JSON sections from settings.a() and writes typed values, with literal
 * defaults for missing keys. It commits them through the setting editor and a second editor from
 * getSettingMonitorEditor. shutdown calls syncSettings(false) and then frankie c.a().b().
 */
package com.edu.android.common.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.e;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.config.ServerConfig;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.DebugToggle;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.settings.SettingsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsHelper {
    /**
     * Static hook passed to PatchProxy by the methods of this class; each anonymous listener below
     * declares its own.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The context parameter is captured by the account listener and stays referenced for as long
     * as that listener is registered. When ModuleLocator returns no AccountDepend, only the
     * settings listener is installed.
     */
    public static void initSettingsAndAccount(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1232).isSupported) {
            SettingsManager.getInstance().init(context, ServerConfig.settingsPath);
            SettingsManager.getInstance().setListener(new SettingsManager.Listener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSettings(e settings) {
                    // Every delivered object goes straight to applySettings, which handles a null
                    // value itself.
                    if (!PatchProxy.proxy(new Object[]{settings}, this, patchRedirect, false, 1236).isSupported) {
                        applySettings(settings);
                    }
                }

                @Override
                public void onError(int errCode) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(errCode)}, this, patchRedirect, false, 1237).isSupported) {
                        // Errors are only logged through b.a with the numeric code appended;
                        // nothing here retries.
                        com.bytedance.article.common.monitor.stack.b.a("get setting error, error code:" + errCode);
                    }
                }
            });
            AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
            if (accountDepend != null) {
                // Login and logout behave the same: both force syncSettings(true) and then pass
                // the session key that AccountDepend currently returns to b_2.a(context).b.
                accountDepend.registerAccountListener(new AccountDepend.AccountListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onLogin() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1238).isSupported) {
                            syncSettings();
                            com.bytedance.push.frontier.b_2.a(context).b(ModuleLocator.getInstance(AccountDepend.class).getSessionKey());
                        }
                    }

                    @Override
                    public void onLogout() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1239).isSupported) {
                            syncSettings();
                            com.bytedance.push.frontier.b_2.a(context).b(ModuleLocator.getInstance(AccountDepend.class).getSessionKey());
                        }
                    }

                    // Shared by both callbacks; it passes true, whereas shutdown passes false to
                    // the same SettingsManager method.
                    private void syncSettings() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1240).isSupported) {
                            SettingsManager.getInstance().syncSettings(true);
                        }
                    }
                });
            }
        }
    }

    public static void shutdown() {
        if (!PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1233).isSupported) {
            SettingsManager.getInstance().syncSettings(false);
            com.bytedance.frankie.c.a().b();
        }
    }

    /**
     * A null settings object is logged, and a non-null one whose a() is null is ignored silently.
     * Otherwise every key in the first two sections goes into one setting editor that is committed
     * by a single apply() at the end. If anything throws partway through, that apply() is never
     * reached for this editor.
     */
    private static void applySettings(e settings) {
        if (!PatchProxy.proxy(new Object[]{settings}, null, patchRedirect, true, 1234).isSupported) {
            if (settings == null) {
                com.bytedance.article.common.monitor.stack.b.a("get setting success, but data == null");
            } else if (settings.a() != null) {
                // When isTargetApp() is false, the whole a() object is also handed, with the
                // application instance, to push b_2.a().a.
                if (!AppProperties.getInstance().isTargetApp()) {
                    com.bytedance.push.b_2.a().a(BaseApplication.getInstance(), settings.a());
                }
                SharedPreferences.Editor editor = PreferenceStore.getSettingEditor(BaseApplication.getInstance());
                // Each key below falls back to its literal default when missing. optInt also uses
                // the default when a value cannot be read as a number, so "pdf":"x" stores 1 while
                // "pdf":"0" stores 0.
                JSONObject evFunctionsJsonObject = settings.a().optJSONObject("ev_function_setting");
                if (evFunctionsJsonObject != null) {
                    editor.putInt("pdf", evFunctionsJsonObject.optInt("pdf", 1));
                    editor.putInt("latex", evFunctionsJsonObject.optInt("latex", 0));
                    editor.putInt("pb", evFunctionsJsonObject.optInt("pb", 0));
                    editor.putInt("hotfix", evFunctionsJsonObject.optInt("hotfix", 1));
                    editor.putInt("dash", evFunctionsJsonObject.optInt("dash", 0));
                    editor.putInt("video_https", evFunctionsJsonObject.optInt("video_https", 0));
                    editor.putInt("ttplayer_enable_anti_hijacking", evFunctionsJsonObject.optInt("ttplayer_enable_anti_hijacking", 0));
                    editor.putInt("ttplayer_dns_cache", evFunctionsJsonObject.optInt("ttplayer_dns_cache", 0));
                    editor.putInt("ttplayer_dns_main", evFunctionsJsonObject.optInt("ttplayer_dns_main", 0));
                    editor.putInt("ttplayer_dns_backup", evFunctionsJsonObject.optInt("ttplayer_dns_backup", 2));
                    editor.putInt("board_flow_opt", evFunctionsJsonObject.optInt("board_flow_opt", 1));
                    editor.putInt("no_bitmap_render", evFunctionsJsonObject.optInt("no_bitmap_render", 0));
                    editor.putInt("android_classvideo_resolution_downgrade", evFunctionsJsonObject.optInt("android_classvideo_resolution_downgrade", 0));
                    editor.putInt("android_player_seekend_support", evFunctionsJsonObject.optInt("android_player_seekend_support", 1));
                    editor.putInt("system_bug_fix", evFunctionsJsonObject.optInt("system_bug_fix", 0));
                    editor.putInt("concurrent_random_max_interval", evFunctionsJsonObject.optInt("concurrent_random_max_interval", 0));
                    editor.putInt("parent_meet_random_max_interval", evFunctionsJsonObject.optInt("parent_meet_random_max_interval", 3000));
                    editor.putInt("capture_error_keynote", evFunctionsJsonObject.optInt("capture_error_keynote", 0));
                    editor.putInt("business_gray_enable", evFunctionsJsonObject.optInt("business_gray_enable", 1));
                    editor.putInt("enable_egame_platform", evFunctionsJsonObject.optInt("enable_egame_platform", 1));
                    editor.putInt("enable_game", evFunctionsJsonObject.optInt("enable_game", 1));
                    editor.putInt("force_web", evFunctionsJsonObject.optInt("force_web", 0));
                    editor.putInt("ar_enable", evFunctionsJsonObject.optInt("ar_enable", 0));
                    editor.putString("cdn_host", evFunctionsJsonObject.optString("cdn_host", ""));
                    // classroom_preload_games is written only for a non-empty array, so an absent
                    // or empty array leaves the previously stored set untouched.
                    JSONArray jsonArrayPreloadGames = evFunctionsJsonObject.optJSONArray("classroom_preload_games");
                    Set<String> gameIds = new HashSet<>();
                    if (!(jsonArrayPreloadGames == null || jsonArrayPreloadGames.length() <= 0)) {
                        int N = jsonArrayPreloadGames.length();
                        for (int i = 0; i < N; i++) {
                            gameIds.add(jsonArrayPreloadGames.optString(i));
                        }
                        editor.putStringSet("classroom_preload_games", gameIds);
                    }
                    // Unlike the preload list, game_device_black_list is always written: a missing
                    // array stores an empty set and clears earlier entries. Duplicate ids collapse
                    // into one in the HashSet.
                    JSONArray jsonArrayDeviceBlackList = evFunctionsJsonObject.optJSONArray("game_device_black_list");
                    Set<String> deviceIds = new HashSet<>();
                    if (jsonArrayDeviceBlackList != null) {
                        for (int i = 0; i < jsonArrayDeviceBlackList.length(); i++) {
                            deviceIds.add(jsonArrayDeviceBlackList.optString(i));
                        }
                    }
                    editor.putStringSet("game_device_black_list", deviceIds);
                    // These three arrays are stored as their JSON text and only when present; an
                    // absent array keeps the older stored string.
                    JSONArray ntpServer = evFunctionsJsonObject.optJSONArray("ntp_server");
                    if (ntpServer != null) {
                        editor.putString("ntp_server", ntpServer.toString());
                    }
                    JSONArray jsbridge_white_host = evFunctionsJsonObject.optJSONArray("jsbridge_white_host");
                    if (jsbridge_white_host != null) {
                        editor.putString("jsbridge_white_host", jsbridge_white_host.toString());
                    }
                    JSONArray load_more_white_list = evFunctionsJsonObject.optJSONArray("load_more_white_list");
                    if (load_more_white_list != null) {
                        editor.putString("load_more_white_list", load_more_white_list.toString());
                    }
                    // The double from optDouble is narrowed to float for putFloat; with no value
                    // the stored score is 9.0.
                    editor.putFloat("overall_score", (float) evFunctionsJsonObject.optDouble("overall_score", 9.0d));
                    editor.putInt("question_card_show", evFunctionsJsonObject.optInt("question_card_show", 1));
                    editor.putInt("feedback_flutter", evFunctionsJsonObject.optInt("feedback_flutter", 0));
                    editor.putInt("classroom_preload", evFunctionsJsonObject.optInt("classroom_preload", 1));
                    editor.putInt("image_retry_open", evFunctionsJsonObject.optInt("image_retry_open", 0));
                    editor.putInt("goldmall_flutter", evFunctionsJsonObject.optInt("goldmall_flutter", 0));
                    editor.putInt("ttwebview_switch", evFunctionsJsonObject.optInt("ttwebview_switch", 0));
                    editor.putInt("order_policy_status", evFunctionsJsonObject.optInt("order_policy_status", 0));
                    editor.putInt("live_keci_request_frequency", evFunctionsJsonObject.optInt("live_keci_request_frequency", 0));
                    editor.putInt("live_bubble_dismiss_time_ms", evFunctionsJsonObject.optInt("live_bubble_dismiss_time_ms", 0));
                    editor.putInt("refresh_interval", evFunctionsJsonObject.optInt("refresh_interval", 0));
                    editor.putInt("shortest_time_after_login_for_praise", evFunctionsJsonObject.optInt("shortest_time_after_login_for_praise", 0));
                    editor.putInt("classroom_guide_flutter", evFunctionsJsonObject.optInt("classroom_guide_flutter", 1));
                    editor.putInt("latex_image", evFunctionsJsonObject.optInt("latex_image", 0));
                    editor.putInt("enable_webview_nobook", evFunctionsJsonObject.optInt("enable_webview_nobook", 1));
                    editor.putInt("enable_ttwebview_nobook", evFunctionsJsonObject.optInt("enable_ttwebview_nobook", 1));
                    editor.putInt("nobook_portrait_video", evFunctionsJsonObject.optInt("nobook_portrait_video", 0));
                    editor.putInt("crash_report_flag", evFunctionsJsonObject.optInt("crash_report_flag", -1));
                    editor.putInt("native_crash_opt_enable", evFunctionsJsonObject.optInt("native_crash_opt_enable", 1));
                    editor.putInt("stack_leak_detect_enable", evFunctionsJsonObject.optInt("stack_leak_detect_enable", 1));
                    editor.putInt("stack_leak_detect_threshold", evFunctionsJsonObject.optInt("stack_leak_detect_threshold", 100));
                    editor.putInt("stack_leak_detect_inverval", evFunctionsJsonObject.optInt("stack_leak_detect_inverval", 900000));
                    editor.putString("stack_leak_auto_fix_list", evFunctionsJsonObject.optString("stack_leak_auto_fix_list", ""));
                    editor.putInt("bitmap_very_large_size", evFunctionsJsonObject.optInt("bitmap_very_large_size", 5242880));
                    editor.putFloat("bitmap_very_large_ratio", (float) evFunctionsJsonObject.optDouble("bitmap_very_large_ratio", 5.0d));
                    editor.putInt("update_download_size", evFunctionsJsonObject.optInt("update_download_size", 157286400));
                    editor.putInt("audio_codec_type", evFunctionsJsonObject.optInt("audio_codec_type", 3));
                    // The only value stored as a long, so anything reading it must use getLong
                    // rather than getInt.
                    editor.putLong("mine_banner_request_interval", evFunctionsJsonObject.optLong("mine_banner_request_interval", 900000L));
                    // Only the value 1 enables webview monitoring; any other number, such as 2,
                    // yields false, and the stored flag is then normalised to 1 or 0 from this
                    // boolean.
                    boolean enableWebviewMonitor = evFunctionsJsonObject.optInt("enable_webview_monitor", 1) == 1;
                    DebugToggle debugToggle = ModuleLocator.getInstance(DebugToggle.class);
                    if (debugToggle != null) {
                        // DebugToggle receives the same boolean, but only when ModuleLocator
                        // returns that module.
                        debugToggle.setDebugEnabled(enableWebviewMonitor);
                    }
                    editor.putInt("enable_webview_monitor", enableWebviewMonitor ? 1 : 0);
                    editor.putInt("interactive_multi_page", evFunctionsJsonObject.optInt("interactive_multi_page", 1));
                }
                // ev_business_setting is handled on its own: when it is missing these keys are
                // skipped, and the ev_function_setting writes above are unaffected.
                JSONObject evBusinessJsonObject = settings.a().optJSONObject("ev_business_setting");
                if (evBusinessJsonObject != null) {
                    editor.putInt("privacy_protection_show", evBusinessJsonObject.optInt("privacy_protection_show", 1));
                    editor.putInt("class_feedback", evBusinessJsonObject.optInt("class_feedback", 1));
                    editor.putInt("class_half_feedback", evBusinessJsonObject.optInt("class_half_feedback", 1));
                    editor.putInt("agreement", evBusinessJsonObject.optInt("agreement", 1));
                    editor.putString("service_tel", evBusinessJsonObject.optString("service_tel", "4000000000"));
                    JSONArray tab_config = evBusinessJsonObject.optJSONArray("tab_config");
                    String tabConfigKey = "tab_config";
                    String emptyValue = "";
                    // tab_config is always written when this section exists, as JSON text or as an
                    // empty string when the array is missing.
                    editor.putString(tabConfigKey, tab_config != null ? tab_config.toString() : emptyValue);
                }
                // Monitor values use a second editor that is applied right here, before the main
                // editor's apply(), so they are committed independently of it.
                JSONObject evAndroidMonitorSetting = settings.a().optJSONObject("ev_android_monitor_setting");
                if (evAndroidMonitorSetting != null) {
                    SharedPreferences.Editor monitorEditor = PreferenceStore.getSettingMonitorEditor(BaseApplication.getInstance());
                    monitorEditor.putInt("regex_rules_enable", evAndroidMonitorSetting.optInt("regex_rules_enable", 1));
                    monitorEditor.putFloat("default_report_sampling_rate", (float) evAndroidMonitorSetting.optDouble("default_report_sampling_rate", 1.0d));
                    // Kept as raw text; the default is the text of an empty JSON array.
                    monitorEditor.putString("regex_report_rules", evAndroidMonitorSetting.optString("regex_report_rules", "[]"));
                    monitorEditor.apply();
                }
                // Single commit point for every key written to the setting editor above.
                editor.apply();
            }
        }
    }
}
