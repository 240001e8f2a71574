package com.bytedance.morpheus.mira.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One plugin as the plugin config server offers it: where to download which version, its md5, and how to install it
 * (PluginDownloader's INSTALL_NORMAL, INSTALL_FORCE or INSTALL_PRE_DOWNLOAD).
 */
public class PluginConfig {
    public String packageName;
    public int versionCode;
    public String md5;
    public String url;
    public List<String> backupUrls = new ArrayList<>();
    public boolean forceOverwrite;
    public int installType;

    public static PluginConfig fromJson(JSONObject json) {
        PluginConfig config = new PluginConfig();
        config.packageName = json.optString("packagename");
        config.versionCode = json.optInt("versioncode");
        config.md5 = json.optString("md5");
        config.url = json.optString("url");
        JSONArray backups = json.optJSONArray("backup_urls");
        if (backups != null) {
            for (int i = 0; i < backups.length(); i++) {
                config.backupUrls.add(backups.optString(i));
            }
        }
        config.forceOverwrite = json.optBoolean("force_overwrite");
        config.installType = json.optInt("install_type");
        return config;
    }

    /**
     * Usable only with a package, a version, an md5 and a URL.
     */
    public boolean isValid() {
        return packageName != null && !packageName.isEmpty() && versionCode > 0 && md5 != null && !md5.isEmpty()
                && url != null && !url.isEmpty();
    }
}
