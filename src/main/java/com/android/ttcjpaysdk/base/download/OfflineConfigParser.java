/*
 * Turns the offline config JSON into an OfflineConfigResponse: the android_status flag, one
 * OfflineChannel per object in the "offline" array, and the non-empty strings of
 * "android_sdk_version". Missing keys do not throw, because the org.json opt methods return 0,
 * empty strings or null arrays, so absent fields end up as empty strings or empty lists. A null
 * input returns null.
 */
package com.android.ttcjpaysdk.base.download;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineConfigParser {

    public static OfflineConfigResponse parseOfflineConfig(JSONObject jsonOfflineConfig) {
        if (jsonOfflineConfig == null) {
            return null;
        }
        OfflineConfigResponse config = new OfflineConfigResponse();
        // A missing or non-numeric android_status gives 0, which resolveStatus treats as offline
        // disabled.
        config.status = jsonOfflineConfig.optInt("android_status");
        JSONArray jsonChannels = jsonOfflineConfig.optJSONArray("offline");
        if (jsonChannels != null && jsonChannels.length() > 0) {
            for (int i = 0; i < jsonChannels.length(); i++) {
                JSONObject jsonChannel = (JSONObject) jsonChannels.opt(i);
                if (jsonChannel != null) {
                    OfflineChannel channel = new OfflineChannel();
                    channel.channel = jsonChannel.optString("channel");
                    channel.url = jsonChannel.optString("url");
                    channel.version = jsonChannel.optString("version");
                    channel.assetPath = jsonChannel.optString("asset_path");
                    channel.htmlPath = jsonChannel.optString("html_path");
                    channel.htmlFile = jsonChannel.optString("html_file");
                    //多html支持
                    JSONArray htmlFiles = jsonChannel.optJSONArray("html_files");
                    // Each object in html_files becomes an HtmlFileEntry, and a missing path or
                    // file is stored as an empty string. Entries that are not objects come back
                    // null from optJSONObject and are skipped.
                    if (htmlFiles != null && htmlFiles.length() > 0) {
                        for (int j = 0; j < htmlFiles.length(); j++) {
                            JSONObject jsonHtmlFiles = htmlFiles.optJSONObject(j);
                            if (jsonHtmlFiles != null) {
                                String htmlFilePath = jsonHtmlFiles.optString("path");
                                String htmlFileFile = jsonHtmlFiles.optString("file");
                                channel.htmlFiles.add(new HtmlFileEntry(htmlFilePath, htmlFileFile));
                            }
                        }
                    }

                    JSONArray jsonAjax = jsonChannel.optJSONArray("ajax_path");
                    if (jsonAjax != null && jsonAjax.length() > 0) {
                        for (int k = 0; k < jsonAjax.length(); k++) {
                            // Ajax paths and hosts are copied in order with no trimming or
                            // de-duplication, so a repeated value only produces the same match key
                            // twice later on.
                            channel.ajaxPaths.add(jsonAjax.optString(k));
                        }
                    }
                    JSONArray jsonHosts = jsonChannel.optJSONArray("host");
                    if (jsonHosts != null && jsonHosts.length() > 0) {
                        for (int h = 0; h < jsonHosts.length(); h++) {
                            channel.hosts.add(jsonHosts.optString(h));
                        }
                    }
                    // Channels are added without any checks; OfflineWebDataManager.isValidChannel
                    // filters them when the config is applied.
                    config.channels.add(channel);
                }
            }
        }
        JSONArray sdkVersions = jsonOfflineConfig.optJSONArray("android_sdk_version");
        if (sdkVersions != null && sdkVersions.length() > 0) {
            for (int i = 0; i < sdkVersions.length(); i++) {
                // Empty version strings are dropped here. An empty or missing array leaves
                // sdkVersions empty, and resolveStatus then excludes no SDK version.
                if (!TextUtils.isEmpty(sdkVersions.optString(i))) {
                    config.sdkVersions.add(sdkVersions.optString(i));
                }
            }
        }
        return config;
    }

}
