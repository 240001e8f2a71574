/*
 * Caches SharedPreferences files and their editors in static fields and offers typed getters and
 * setters for specific keys. Each get*Prefs opens its named file on first use and keeps it. Each
 * get*Editor builds on that getter and keeps one shared Editor per file. The current-user pair
 * instead tracks lastUserId and reopens a user_<id>_sp file whenever AccountDepend reports a
 * different id. Setters write through these editors with apply, and getters supply a default when
 * a key is absent.
 */
package com.edu.android.common.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.edu.android.common.helper.MainTabNames;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PreferenceStore 
{
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * These fields are filled lazily and never reset. The Context from the first call opens each
	 * file, and later calls ignore their Context.
	 */
	private static SharedPreferences appPrefs, guidePrefs, settingPrefs, settingMonitorPrefs, userPrefs, teaPrefs, projectModePrefs;
	/**
	 * Because each Editor is shared, changes staged through it by one caller stay pending until
	 * any caller calls apply or commit on that same editor.
	 */
	private static SharedPreferences.Editor appEditor, guideEditor, settingEditor, settingMonitorEditor;
	private static SharedPreferences.Editor userEditor, teaEditor;
	// user scoped preferences
	private static SharedPreferences userScopedPrefs;
	private static Editor userScopedEditor;
	/**
	 * User id behind userScopedPrefs and userScopedEditor. A mismatch with the current id makes
	 * getPrefsForUser reopen the file and drop the editor.
	 */
	private static String lastUserId = "";

	public static SharedPreferences getAppPrefs(Context context)
	{
		// When PatchProxy reports the call as supported, its result is returned and the body is
		// skipped. Every method in this class starts with this check.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1844);
		if(result.isSupported) {
			return (SharedPreferences) result.result;
		}
		if(appPrefs == null)
			appPrefs = context.getSharedPreferences("app_sp", Context.MODE_PRIVATE);
		return appPrefs;
	}

	/**
	 * This is the project_mode file from which EnvHeaderInterceptor reads X-TT-ENV.
	 */
	public static SharedPreferences getProjectModePrefs(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1845);
		if(result.isSupported) {
			return (SharedPreferences) result.result;
		}
		if(projectModePrefs == null)
		{
			projectModePrefs = context.getSharedPreferences("project_mode", Context.MODE_PRIVATE);
		}
		return projectModePrefs;
	}

	/**
	 * SuppressLint silences the lint warning for an edit() whose changes are not committed in the
	 * same method, since callers apply them later.
	 */
	@SuppressLint("CommitPrefEdits")
	public static SharedPreferences.Editor getAppEditor(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1847);
		if(result.isSupported) {
			return (SharedPreferences.Editor) result.result;
		}
		// The editor is built from getAppPrefs, so calling an editor getter first also opens its
		// file.
		if(appEditor == null)
			appEditor = getAppPrefs(context).edit();
		return appEditor;
	}

	public static SharedPreferences getGuidePrefs(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1848);
		if(result.isSupported) {
			return (SharedPreferences) result.result;
		}
		if(guidePrefs == null)
			guidePrefs = context.getSharedPreferences("guide_sp", Context.MODE_PRIVATE);
		return guidePrefs;
	}

	@SuppressLint("CommitPrefEdits")
	public static SharedPreferences.Editor getGuideEditor(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1849);
		if(result.isSupported) {
			return (SharedPreferences.Editor) result.result;
		}
		if(guideEditor == null)
			guideEditor = getGuidePrefs(context).edit();
		return guideEditor;
	}

	public static SharedPreferences getSettingPrefs(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1850);
		if(result.isSupported) {
			return (SharedPreferences) result.result;
		}
		if(settingPrefs == null)
			settingPrefs = context.getSharedPreferences("setting_sp", Context.MODE_PRIVATE);
		return settingPrefs;
	}

	public static Editor getSettingEditor(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1851);
		if(result.isSupported) {
			return (Editor) result.result;
		}
		if(settingEditor == null)
			settingEditor = getSettingPrefs(context).edit();
		return settingEditor;
	}

	public static SharedPreferences getSettingMonitorPrefs(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1852);
		if(result.isSupported) {
			return (SharedPreferences) result.result;
		}
		if(settingMonitorPrefs == null)
			settingMonitorPrefs = context.getSharedPreferences("setting_monitor_sp", Context.MODE_PRIVATE);
		return settingMonitorPrefs;
	}

	public static Editor getSettingMonitorEditor(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1853);
		if(result.isSupported) {
			return (Editor) result.result;
		}
		if(settingMonitorEditor == null)
			settingMonitorEditor = getSettingMonitorPrefs(context).edit();
		return settingMonitorEditor;
	}

	public static SharedPreferences getUserPrefs(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1854);
		if(result.isSupported) {
			return (SharedPreferences) result.result;
		}
		if(userPrefs == null)
			userPrefs = context.getSharedPreferences("user_sp", Context.MODE_PRIVATE);
		return userPrefs;
	}

	public static Editor getUserEditor(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1855);
		if(result.isSupported) {
			return (Editor) result.result;
		}
		if(userEditor == null)
			userEditor = getUserPrefs(context).edit();
		return userEditor;
	}

	/**
	 * @param context the context
	 * @return preferences scoped to current user
	 */
	public static SharedPreferences getCurrentUserPrefs(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1856);
		if(result.isSupported) {
			return (SharedPreferences) result.result;
		}
		// The user id is looked up on every call, so an account switch is picked up by the next
		// user-scoped getter.
		String userId = getCurrentUserId();
		return getPrefsForUser(context, userId);
	}

	public static Editor getCurrentUserEditor(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1857);
		if(result.isSupported) {
			return (Editor) result.result;
		}
		String userId = getCurrentUserId();
		// The editor is rebuilt when none exists or the user changed, and getPrefsForUser updates
		// lastUserId. For example, with lastUserId 42 and current id 7, user_7_sp is opened and a
		// fresh editor replaces the one for 42.
		if (userScopedEditor == null || !TextUtils.equals(lastUserId, userId)) {
			userScopedEditor = getPrefsForUser(context, userId).edit();
		}
		return userScopedEditor;
	}

	private static String getCurrentUserId() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1858);
		if(result.isSupported) {
			return (String) result.result;
		}
		// With no AccountDepend registered the id stays empty. Otherwise whatever getUserId
		// returns is used unchanged.
		AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
		String userId = "";
		if (accountDepend != null) {
			userId = accountDepend.getUserId();
		}
		return userId;
	}

	private static SharedPreferences getPrefsForUser(Context context, String userId) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, userId}, null, patchRedirect, true, 1859);
		if(result.isSupported) {
			return (SharedPreferences) result.result;
		}
		// Also clears userScopedEditor, so getCurrentUserEditor stops writing to the previous
		// user's file. For example, id 42 opens user_42_sp.
		if (userScopedPrefs == null || !TextUtils.equals(lastUserId, userId)) {
			lastUserId = userId;
			userScopedPrefs = context
					.getSharedPreferences("user_" + userId + "_sp", Context.MODE_PRIVATE);
			userScopedEditor = null;
		}
		return userScopedPrefs;
	}

	public static SharedPreferences getTeaPrefs(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1860);
		if(result.isSupported) {
			return (SharedPreferences) result.result;
		}
		if(teaPrefs == null)
			teaPrefs = context.getSharedPreferences("tea_sp", Context.MODE_PRIVATE);
		return teaPrefs;
	}

	public static Editor getTeaEditor(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1861);
		if(result.isSupported) {
			return (Editor) result.result;
		}
		if(teaEditor == null)
			teaEditor = getTeaPrefs(context).edit();
		return teaEditor;
	}
	
	public static boolean isClassFeedbackEnabled(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1867);
		if(result.isSupported) {
			return (Boolean) result.result;
		}
		// Stored as an int: a missing key reads as 1, so the feature is on by default, and any
		// nonzero value such as 2 also counts as enabled. Only 0 disables it.
		// isClassHalfFeedbackEnabled and isPrivacyProtectionShown follow the same rule.
		return getSettingPrefs(context).getInt("class_feedback", 1) != 0;
	}
	
	public static boolean isClassHalfFeedbackEnabled(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1868);
		if(result.isSupported) {
			return (Boolean) result.result;
		}
		return getSettingPrefs(context).getInt("class_half_feedback", 1) != 0;
	}
	
	public static boolean isPrivacyProtectionShown(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1869);
		if(result.isSupported) {
			return (Boolean) result.result;
		}
		// ClassroomNameInterceptor shows its privacy dialog only while this returns true.
		return getSettingPrefs(context).getInt("privacy_protection_show", 1) != 0;
	}
	
	public static int getCrashReportFlag(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1870);
		if(result.isSupported) {
			return (Integer) result.result;
		}
		// Returns -1 when the key is absent, unlike the neighbouring getters that default to 1.
		return getSettingPrefs(context).getInt("crash_report_flag", -1);
	}
	
	public static int getNativeCrashOptEnable(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1871);
		if(result.isSupported) {
			return (Integer) result.result;
		}
		return getSettingPrefs(context).getInt("native_crash_opt_enable", 1);
	}
	
	public static int getStackLeakDetectEnable(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1872);
		if(result.isSupported) {
			return (Integer) result.result;
		}
		return getSettingPrefs(context).getInt("stack_leak_detect_enable", 1);
	}
	
	public static int getStackLeakDetectThreshold(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1873);
		if(result.isSupported) {
			return (Integer) result.result;
		}
		return getSettingPrefs(context).getInt("stack_leak_detect_threshold", 100);
	}
	
	public static int getStackLeakDetectInterval(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1874);
		if(result.isSupported) {
			return (Integer) result.result;
		}
		// The default is 15 * 60 * 1000 = 900,000.
		return getSettingPrefs(context).getInt("stack_leak_detect_inverval", 15 * 60 * 1000);
	}
	
	public static String getStackLeakAutoFixList(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1875);
		if(result.isSupported) {
			return (String) result.result;
		}
		return getSettingPrefs(context).getString("stack_leak_auto_fix_list", "");
	}
	
	public static int getBitmapVeryLargeSize(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1876);
		if(result.isSupported) {
			return (Integer) result.result;
		}
		// The default is 5 * 1024 * 1024 = 5,242,880.
		return getSettingPrefs(context).getInt("bitmap_very_large_size", 5 * 1024 * 1024);
	}
	
	public static float getBitmapVeryLargeRatio(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1877);
		if(result.isSupported) {
			return (Float) result.result;
		}
		// Read with getFloat, so the value must have been stored with putFloat; a key of another
		// stored type throws ClassCastException. The default is 5.0 when absent.
		return getSettingPrefs(context).getFloat("bitmap_very_large_ratio", 5.0f);
	}

    public static void setUserInt(Context context, String key, int value) {
		if(PatchProxy.proxy(new Object[]{context, key, new Integer(value)}, null, patchRedirect, true, 1880).isSupported) {
			return;
		}
        // Writes to the shared user_sp file, not the per-user file. getUserInt reads it back and
        // returns 0 for absent keys.
        getUserEditor(context).putInt(key, value).apply();
    }

    public static int getUserInt(Context context, String key) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key}, null, patchRedirect, true, 1881);
		if(result.isSupported) {
			return (Integer) result.result;
		}
        return getUserPrefs(context).getInt(key, 0);
    }

	public static void removeUserKey(Context context, String key) {
		if(PatchProxy.proxy(new Object[]{context, key}, null, patchRedirect, true, 1882).isSupported) {
			return;
		}
		getUserEditor(context).remove(key).apply();
	}

	public static void setLiveKeciRequestTime(Context context, long curMills) {
		if(PatchProxy.proxy(new Object[]{context, new Long(curMills)}, null, patchRedirect, true, 1883).isSupported) {
			return;
		}
		// Goes through the per-user file, so each account keeps its own request time.
		// getLiveKeciRequestTime returns 0 until one is set.
		getCurrentUserEditor(context).putLong("live_keci_request_time", curMills).apply();
	}

	public static long getLiveKeciRequestTime(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1884);
		if(result.isSupported) {
			return (Long) result.result;
		}
		return getCurrentUserPrefs(context).getLong("live_keci_request_time", 0);
	}

	public static void setUserLiveStatus(Context context, boolean open) {
		// The boolean is passed to PatchProxy as a Byte, 1 for true and 0 for false.
		if(PatchProxy.proxy(new Object[]{context, new Byte(open ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 1885).isSupported) {
			return;
		}
		getCurrentUserEditor(context).putBoolean("key_user_live_status", open).apply();
	}

	public static boolean isUserLive(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1886);
		if(result.isSupported) {
			return (Boolean) result.result;
		}
        // This is a per-user value, false until setUserLiveStatus stores one for that user.
        return getCurrentUserPrefs(context).getBoolean("key_user_live_status", false);
    }

    public static void setUserLiveTabInfo(Context context, String info) {
		if(PatchProxy.proxy(new Object[]{context, info}, null, patchRedirect, true, 1887).isSupported) {
			return;
		}
		getCurrentUserEditor(context).putString("key_user_live_tabinfo", info).apply();
	}

	public static String getUserLiveTabInfo(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1888);
		if(result.isSupported) {
			return (String) result.result;
		}
		// With no stored value, the teach tab title from MainTabNames is the default, evaluated on
		// every call.
		return getCurrentUserPrefs(context).getString("key_user_live_tabinfo",
				MainTabNames.getTeachTabTitle());
	}

	public static void setShowLiveBubble(Context context, boolean show) {
		if(PatchProxy.proxy(new Object[]{context, new Byte(show ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 1889).isSupported) {
			return;
		}
		getCurrentUserEditor(context).putBoolean("key_show_live_bubble", show).apply();
	}

	public static boolean isShowLiveBubble(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1890);
		if(result.isSupported) {
			return (Boolean) result.result;
		}
		// Defaults to false, so the bubble stays hidden for a user until setShowLiveBubble(true)
		// is stored in that user's file.
		return getCurrentUserPrefs(context).getBoolean("key_show_live_bubble", false);
	}
}
