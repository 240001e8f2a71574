/*
 * Lazily created singleton that answers build and install questions: distribution channel, release
 * build tag, version code and name, app id, update version code and the preferred ABI. The
 * constructor reads a map of id-keyed strings from the installed package file through ApkUtils and
 * loads the app.properties asset. The channel getters consult these two sources, while the version
 * and id getters ask the package manager. channel, releaseChannel, appId and updateVersionCode are
 * cached in fields once a non-empty or non-zero value is found. getVersionInfo joins several of
 * these values into a short text block.
 */
package com.edu.android.common.flavor;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.thirdsdk.helper.AppInfoProvider;
import com.edu.android.utils.ApkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class AppProperties {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * volatile so that the double-checked locking in getInstance hands other threads a fully built
   * object.
   */
  private static volatile AppProperties instance;
  /**
   * Filled once in the constructor from the package file; getConfigJson parses its values as JSON
   * text.
   */
  private Map<Integer, String> apkConfigs = new HashMap<>();
  private String channel;
  /**
   * Cache for getReleaseChannel; it stays null until release_build contains an underscore after
   * its first character.
   */
  String releaseChannel;
  private int appId = 0;
  private int updateVersionCode;
  private Properties properties = new Properties();

  private AppProperties() {
    // This runs before the properties are loaded. If app.properties cannot be opened or read, the
    // error is printed and properties stay empty, so property lookups return null.
    loadApkConfigs();
    try (InputStream in = BaseApplication.getInstance().getAssets().open("app.properties")) {
      properties
          .load(in);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private void loadApkConfigs() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1049).isSupported) {
      return;
    }
    Logger.d("AppProperties","getPackageCodePath = " + BaseApplication.getInstance()
          .getPackageCodePath());
    // getPackageCodePath is the path of the installed APK, so the ids are read from the package
    // file itself.
    this.apkConfigs = ApkUtils.readIdValues(BaseApplication.getInstance().getPackageCodePath());
  }

  public static AppProperties getInstance() {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[0], null, changeQuickRedirect, true, 1050);
    if (patchProxyResult.isSupported) {
      return (AppProperties) patchProxyResult.result;
    }
    // The second null check inside the lock stops two threads that both saw null from building two
    // instances.
    if (instance == null) {
      synchronized (AppProperties.class) {
        if (instance == null) {
          instance = new AppProperties();
        }
      }
    }
    return instance;
  }

  public String getChannel() {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[0], this, changeQuickRedirect, false, 1051);
    if (patchProxyResult.isSupported) {
      return (String) patchProxyResult.result;
    }
    // Lookup order: the cached value, then the package file's config, then app.properties, then
    // the literal "update". The "update" fallback is not cached, so a later call searches again.
    if (!TextUtils.isEmpty(this.channel)) {
      return this.channel;
    }
    this.channel = getChannelFromApkConfig();
    if (!TextUtils.isEmpty(this.channel)) {
      Logger.d("AppProperties","getChannelFromApkConfig " + this.channel);
      return this.channel;
    }
    this.channel = getChannelFromProperties();
    StringBuilder sb = new StringBuilder();
    sb.append("AppProperties channel ");
    sb.append(this.channel);
    Logger.d("AppProperties", sb.toString());
    if (TextUtils.isEmpty(this.channel)) {
      return "update";
    }
    return this.channel;
  }

  private String getChannelFromApkConfig() {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[0], this, changeQuickRedirect, false, 1052);
    if (patchProxyResult.isSupported) {
      return (String) patchProxyResult.result;
    }
    // Reads meta_umeng_channel from the config stored under this fixed id. A key missing from the
    // JSON gives "", which getChannel treats as absent.
    JSONObject configJson = getConfigJson(Integer.valueOf(1903654775));
    return configJson == null ? null : configJson.optString("meta_umeng_channel", "");
  }

  private JSONObject getConfigJson(Integer num) {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[]{num}, this, changeQuickRedirect, false, 1053);
    if (patchProxyResult.isSupported) {
      return (JSONObject) patchProxyResult.result;
    }
    // Returns null for a null or empty map, a missing or empty entry, or text that does not parse
    // as JSON.
    Map<Integer, String> map = this.apkConfigs;
    if (map != null) {
      if (map.size() == 0) {
        return null;
      }
      if (!this.apkConfigs.containsKey(num)) {
        return null;
      }
      String str = this.apkConfigs.get(num);
      if (TextUtils.isEmpty(str)) {
        return null;
      }
      try {
        return new JSONObject(str);
      } catch (JSONException e) {
        return null;
      }
    }
    return null;
  }

  private String getChannelFromProperties() {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[0], this, changeQuickRedirect, false, 1054);
    // Gives null when the properties lack the key; the "" branch is taken only if properties is
    // null.
    return patchProxyResult.isSupported ? (String) patchProxyResult.result
        : this.properties != null ? this.properties.getProperty("meta_umeng_channel") : "";
  }

  public String getReleaseChannel() {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[0], this, changeQuickRedirect, false, 1055);
    if (patchProxyResult.isSupported) {
      return (String) patchProxyResult.result;
    }
    // Example: a release_build of "abc_123" caches and returns "abc".
    if (!TextUtils.isEmpty(this.releaseChannel)) {
      return this.releaseChannel;
    }
    String releaseBuild = getReleaseBuild();
    // An empty or missing release_build returns "" and caches nothing.
    if (TextUtils.isEmpty(releaseBuild)) {
      return "";
    }
    // With no underscore, or one at index 0, nothing is cached and the field's current null or
    // empty value is returned.
    int indexOf = releaseBuild.indexOf("_");
    if (indexOf > 0) {
      this.releaseChannel = releaseBuild.substring(0, indexOf);
    }
    return this.releaseChannel;
  }

  public String getReleaseBuild() {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[0], this, changeQuickRedirect, false, 1057);
    return patchProxyResult.isSupported ? (String) patchProxyResult.result
        : this.properties != null ? this.properties.getProperty("release_build") : "";
  }

  public int getVersionCode() {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[0], this, changeQuickRedirect, false, 1058);
    if (patchProxyResult.isSupported) {
      return (Integer) patchProxyResult.result;
    }
    // Any failure in the package lookup gives 0.
    try {
      PackageInfo packageInfo = BaseApplication.getInstance().getPackageManager()
          .getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
      return packageInfo.versionCode;
    } catch (Throwable e) {
      e.printStackTrace();
      return 0;
    }
  }

  public String getVersionName() {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[0], this, changeQuickRedirect, false, 1059);
    if (patchProxyResult.isSupported) {
      return (String) patchProxyResult.result;
    }
    // Any failure in the package lookup gives "1.0.0".
    try {
      PackageInfo packageInfo = BaseApplication.getInstance().getPackageManager()
          .getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
      return packageInfo.versionName;
    } catch (Throwable e) {
      e.printStackTrace();
      return "1.0.0";
    }
  }

  public int getAppId() {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[0], this, changeQuickRedirect, false, 1060);
    if (patchProxyResult.isSupported) {
      return (Integer) patchProxyResult.result;
    }
    // A cached non-zero id is returned without asking the package manager.
    int cachedAppId = this.appId;
    if (cachedAppId != 0) {
      return cachedAppId;
    }
    // GET_META_DATA is needed for metaData to be filled. A missing
    // APP_ID key yields 1585 and caches it. A null metaData bundle or a failed lookup also returns
    // 1585 but caches nothing, so the lookup is tried again on the next call.
    int appId = 1585;
    try {
      ApplicationInfo applicationInfo = BaseApplication.getInstance().getPackageManager()
          .getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
      this.appId = applicationInfo.metaData.getInt("APP_ID", 1585);
      appId = this.appId;
    } catch (Throwable ignored) {
    }
    return appId;
  }

  public boolean isTargetApp() {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[0], this, changeQuickRedirect, false, 1061);
    if (patchProxyResult.isSupported) {
      return (Boolean) patchProxyResult.result;
    }
    // Compares against the resolved id, so the 1585 fallback never counts as the target app.
    return 2635 == getAppId();
  }

  /**
   * The ABI the app's native code runs with; the plugin system asks for plugins built for it.
   */
  public String getCid() {
    // On Android M and later, the list is narrowed to ABIs that match this process's bitness, so a
    // 32-bit process on a 64-bit device gets a 32-bit ABI.
    String[] abis = android.os.Build.SUPPORTED_ABIS;
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      abis = android.os.Process.is64Bit() ? android.os.Build.SUPPORTED_64_BIT_ABIS
          : android.os.Build.SUPPORTED_32_BIT_ABIS;
    }
    // An empty ABI list gives "".
    return abis != null && abis.length > 0 ? abis[0] : "";
  }

  public int getUpdateVersionCode() {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[0], this, changeQuickRedirect, false, 1062);
    if (patchProxyResult.isSupported) {
      return (Integer) patchProxyResult.result;
    }
    // 0 means not yet found; only a positive value is treated as cached.
    int i = this.updateVersionCode;
    if (i > 0) {
      return i;
    }
    int result = 0;
    try {
      ApplicationInfo applicationInfo = BaseApplication.getInstance().getPackageManager()
          .getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
      // A null meta-data bundle, a missing key (null unboxed) or a value that is not an Integer
      // throws here. The exception is dropped, 0 is returned and nothing is cached, so the lookup
      // runs again on the next call.
      this.updateVersionCode = (Integer) applicationInfo.metaData.get("UPDATE_VERSION_CODE");
      result = this.updateVersionCode;
    } catch (Throwable ignored) {
    }
    return result;
  }

  /**
   * Builds "v<name> <code> <updateCode> lastVersion <n>", then a newline and
   * "<channel>_<releaseBuild>". last_version comes from the app prefs with a default of 0.
   */
  public String getVersionInfo(boolean z) {
    PatchProxyResult patchProxyResult = PatchProxy
        .proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
            false, 1063);
    if (patchProxyResult.isSupported) {
      return (String) patchProxyResult.result;
    }
    StringBuilder sb = new StringBuilder();
    sb.append("v");
    sb.append(getVersionName());
    sb.append(" ");
    sb.append(getVersionCode());
    sb.append(" ");
    sb.append(getUpdateVersionCode());
    sb.append(" lastVersion ");
    sb.append(PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getInt("last_version", 0));
    sb.append("\n");
    // This channel comes from AppInfoProvider, not from getChannel in this class.
    sb.append(AppInfoProvider.getInstance(BaseApplication.getInstance()).getChannel());
    sb.append("_");
    sb.append(getReleaseBuild());
    // Passing true leaves out the did and uid line.
    if (!z) {
      sb.append("\ndid:");
      sb.append(AppLog.k());
      sb.append(" uid:");
      sb.append(ModuleLocator.getInstance(AccountDepend.class).getUserId());
    }
    return sb.toString();
  }
}
