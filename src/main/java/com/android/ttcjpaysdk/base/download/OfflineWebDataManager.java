/*
 * Fetches a remote offline-web config, decides whether offline mode is on, and keeps four maps in
 * LocalStorage: channel to version, plus three match tables keyed by host plus path whose values
 * are "channel;htmlFile". fetchOfflineConfigFromUrl requests the config and hands the response to
 * applyOfflineConfig on the OfflineTaskDispatcher thread. applyOfflineConfig parses it, diffs it
 * against the stored channels, rebuilds each changed channel's entries, queues package downloads,
 * and writes the maps back when a download reports a package. Channels that drop out of the config
 * lose their entries and their cached folder.
 */
package com.android.ttcjpaysdk.base.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayContext;
import com.android.ttcjpaysdk.base.PayManager;
import com.android.ttcjpaysdk.base.network.NetworkCallback;
import com.android.ttcjpaysdk.base.network.NetworkClient;
import com.android.ttcjpaysdk.base.widget.DensityUtils;
import com.android.ttcjpaysdk.base.widget.LocalStorage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class OfflineWebDataManager {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @SuppressLint("CJURLDetector")
    public static void fetchOfflineConfigFromUrl(final String serviceName, final Context context, String URL) {
        // Without a context nothing is fetched, because applying and saving the config both need
        // one.
        if (context == null) {
            return;
        }
        try {
            // For serviceName "trade" the file name becomes CJPay_trade.json; an empty name gives
            // CJPay.json.
            String serviceUrl = "https://cdn.example/obj/dump-v2-public/";
            if (TextUtils.isEmpty(serviceName)) {
                serviceUrl = serviceUrl + "CJPay.json";
            } else {
                serviceUrl = serviceUrl + "CJPay_" + serviceName + ".json";
            }

            // A non-empty URL replaces the built address completely. fetchOfflineConfig passes an
            // empty string to keep the default.
            if (!TextUtils.isEmpty(URL)) {
                serviceUrl = URL;
            }
            NetworkClient.request(serviceUrl, null,
                    new NetworkCallback() {
                        @Override
                        public void onResponse(final JSONObject params) {
                            // The response is applied on the dispatcher's handler thread rather
                            // than on the network callback thread. Parsing, map edits and
                            // downloads therefore share one looper, and downloads posted during
                            // applyOfflineConfig start only after it returns.
                            OfflineTaskDispatcher.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    applyOfflineConfig(params, context);
                                }
                            });

                        }

                        // On failure the stored maps and stored status stay as they were.
                        @Override
                        public void onFailure(JSONObject params) {
                            //ignore
                        }
                    });
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Same request as fetchOfflineConfigFromUrl, without an override URL.
     */
    public static void fetchOfflineConfig(String serviceName, final Context context) {
        fetchOfflineConfigFromUrl(serviceName, context, "");
    }

    /**
     * A null params does nothing, so the stored status is left unchanged. Otherwise the status is
     * always reported and stored, even when the config lists no channels.
     */
    public static void applyOfflineConfig(JSONObject params, final Context context) {
        if (context == null) {
            return;
        }
        if (params != null) {
            OfflineConfigResponse config = OfflineConfigParser.parseOfflineConfig(params);

            // Status becomes 1 only when the server enables offline mode and this SDK version is
            // not excluded; the worked cases are described on resolveStatus.
            final int status = resolveStatus(config);
            reportOfflineStatus(context, status);
            LocalStorage.putInt("cj_pay_web_offline_data_status", status);
            // Channels are processed only when offline mode is enabled. Status 0 leaves the
            // previously stored maps and cached folders as they are.
            if (status == 1 && config.channels != null && config.channels.size() > 0) {
                //保存channel版本和三个匹配表，key为host+asset_path/ajax_path/html_path，value为channel;html_file
                final Map<String, String> channelData = LocalStorage.getMap("cj_pay_web_offline_channel_data");
                final Map<String, String> staticResourceData =
                        getStoredMap("cj_pay_web_offline_static_resource_match_pattern");
                final Map<String, String> ajaxData = getStoredMap("cj_pay_web_offline_ajax_match_pattern");
                final Map<String, String> htmlResourceData = getStoredMap("cj_pay_web_offline_html_resource_match_pattern");
                if (channelData != null && channelData.size() > 0) {
                    // remoteConfig collects only the names of valid channels. A channel that is
                    // still listed but now fails isValidChannel is therefore treated as removed by
                    // the cleanup loop.
                    Set<String> remoteConfig = new HashSet<>();
                    for (int i = 0; i < config.channels.size(); i++) {
                        // Each channel is guarded separately, so a throw on one entry skips only
                        // that channel and the rest are still processed.
                        try {
                            OfflineChannel channel = config.channels.get(i);
                            if (!isValidChannel(channel)) {
                                continue;
                            }
                            remoteConfig.add(channel.channel);
                            //判断channel和version，是否需要下载
                            if (channelData.containsKey(channel.channel)) {
                                // Same version as stored: the channel's entries are rebuilt and
                                // its package downloaded again only when its folder under the
                                // cache directory has no "finished" file.
                                if (channelData.get(channel.channel).equals(channel.version)) {
                                    //如果已下载完成，跳过
                                    if (context != null && isOfflineFinished(getOfflineCacheDir() + channel.channel)) {
                                        continue;
                                    }
                                    //移除该channel的匹配项
                                    removeChannelFromMaps(staticResourceData, ajaxData, htmlResourceData, channel);
                                    //重新填充该channel的匹配项
                                    fillMatchMaps(staticResourceData, ajaxData, htmlResourceData, channel);
                                    // Every listener saves all four maps. These are the same
                                    // objects shared by every channel in this pass, so a save
                                    // writes whatever state they hold at that moment, including
                                    // edits made for other channels.
                                    if (context != null) {
                                        OfflineTaskDispatcher.getInstance().dispatchDownload(channel.channel,
                                                channel.url, channel.version, new OfflineResourceDownloader.DownloadListener2() {
                                                    @Override
                                                    public void onResult(boolean hasOfflinePackage) {
                                                        if (!hasOfflinePackage) {
                                                            return;
                                                        }
                                                        saveMatchMaps(channelData, staticResourceData, ajaxData, htmlResourceData, context);
                                                    }
                                                });
                                    }
                                    continue;
                                }
                                // The new version is updated only in memory. It reaches storage
                                // through saveMatchMaps, either in a download listener or in the
                                // cleanup loop.
                                channelData.put(channel.channel, channel.version);
                                //移除该channel的匹配项
                                removeChannelFromMaps(staticResourceData, ajaxData, htmlResourceData, channel);
                                // Old entries are removed by channel name before the fill, so
                                // paths dropped from the new config do not linger. The fill then
                                // adds one entry per host and path.
                                fillMatchMaps(staticResourceData, ajaxData, htmlResourceData, channel);
                                if (context != null) {
                                    OfflineTaskDispatcher.getInstance().dispatchDownload(channel.channel,
                                            channel.url, channel.version,
                                            new OfflineResourceDownloader.DownloadListener2() {
                                                @Override
                                                public void onResult(boolean hasOfflinePackage) {
                                                    if (!hasOfflinePackage) {
                                                        return;
                                                    }
                                                    saveMatchMaps(channelData, staticResourceData, ajaxData, htmlResourceData, context);
                                                }
                                            });
                                }
                            } else {
                                // A channel not stored before goes through the same steps as a
                                // version change.
                                channelData.put(channel.channel, channel.version);
                                removeChannelFromMaps(staticResourceData, ajaxData, htmlResourceData, channel);
                                fillMatchMaps(staticResourceData, ajaxData, htmlResourceData, channel);
                                if (context != null) {
                                    OfflineTaskDispatcher.getInstance().dispatchDownload(channel.channel,
                                            channel.url, channel.version,
                                            new OfflineResourceDownloader.DownloadListener2() {
                                                @Override
                                                public void onResult(boolean hasOfflinePackage) {
                                                    if (!hasOfflinePackage) {
                                                        return;
                                                    }
                                                    saveMatchMaps(channelData, staticResourceData, ajaxData, htmlResourceData, context);
                                                }
                                            });
                                }
                            }
                        } catch (Throwable e) {
                            //ignore
                        }
                    }
                    //处理下架的channel
                    Iterator<String> iterator = new HashSet<>(channelData.keySet()).iterator();
                    // The loop walks a copy of the key set because removeChannelFromAllMaps
                    // deletes from channelData during the walk, which would break an iterator over
                    // the live key set.
                    while (iterator.hasNext()) { //遍历全部数据
                        String element = iterator.next();
                        String channelFromValue = element;
                        if (!remoteConfig.contains(channelFromValue)) { //如果当前配置没有这个数据，移除文件夹和mapping
                            // Each removed channel triggers an immediate save of all four maps, so
                            // storage reflects the removal even if no download succeeds
                            // afterwards.
                            removeChannelFromAllMaps(channelData, staticResourceData, ajaxData, htmlResourceData, channelFromValue);
                            saveMatchMaps(channelData, staticResourceData, ajaxData, htmlResourceData, context);
                        }
                    }
                } else {
                    //第一次处理, 直接保存就可以了
                    final Map<String, String> chanelMap = new HashMap();
                    // With no stored channel data, fresh maps are built from the config alone.
                    // Nothing is written until a download reports a package, and then all four
                    // maps are saved together.
                    final Map<String, String> staticMap = new HashMap<>();
                    final Map<String, String> ajaxMap = new HashMap<>();
                    final Map<String, String> htmlMap = new HashMap<>();
                    for (int i = 0; i < config.channels.size(); i++) {
                        OfflineChannel channel = config.channels.get(i);
                        if (!isValidChannel(channel)) {
                            continue;
                        }
                        chanelMap.put(channel.channel, channel.version);
                        fillMatchMaps(staticMap, ajaxMap, htmlMap, channel);
                        if (context != null) {
                            OfflineTaskDispatcher.getInstance().dispatchDownload(channel.channel,
                                    channel.url, channel.version,
                                    new OfflineResourceDownloader.DownloadListener2() {
                                        @Override
                                        public void onResult(boolean hasOfflinePackage) {
                                            if (!hasOfflinePackage) {
                                                return;
                                            }
                                            saveMatchMaps(chanelMap, staticMap, ajaxMap, htmlMap, context);
                                        }
                                    });
                        }
                    }

                }

            }
        }
    }

    /**
     * Completion is signalled only by a file named "finished" inside the channel folder; its
     * contents are not read.
     */
    private static boolean isOfflineFinished(String rootPath) {
        if (TextUtils.isEmpty(rootPath)) {
            return false;
        }
        File fileOffline = new File(rootPath, "finished");
        if (fileOffline.exists()) {
            return true;
        }
        return false;
    }

    /**
     * A channel is accepted only if it has a non-empty name, url and version, a name that resolves
     * inside the cache directory, at least one host, and at least one of asset path, ajax paths,
     * html path or html files. A channel that fails is skipped and produces no match entries.
     */
    private static boolean isValidChannel(OfflineChannel channel) {
        if (channel == null) {
            return false;
        }
        if (TextUtils.isEmpty(channel.channel)) {
            return false;
        }
        if (TextUtils.isEmpty(channel.url)) {
            return false;
        }
        if (TextUtils.isEmpty(channel.version)) {
            return false;
        }
        if (!isInsideCacheDir(channel.channel)) {
            return false;
        }
        if (channel.hosts == null || channel.hosts.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(channel.assetPath) && (channel.ajaxPaths == null || channel.ajaxPaths.size() == 0)
                && (TextUtils.isEmpty(channel.htmlPath)) && (channel.htmlFiles == null || channel.htmlFiles.size() == 0)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the text before the first ';' of a match-table value. For example, "pay;index.html"
     * gives "pay" and "pay;" gives "pay". A lone ";" splits into no parts and gives "", as does an
     * empty value.
     */
    public static String getChannelFromValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String[] split = value.split(";");
        if (split == null || split.length <= 0) {
            return "";
        }
        return split[0];
    }


    /**
     * For each host, keys are the host and path joined with no separator. For example, host
     * "m.a.com" with asset path "/static/" gives key "m.a.com/static/", mapped to "pay;index.html"
     * for channel "pay" with html file "index.html". Asset and ajax entries carry the channel's
     * htmlFile, while html entries use each htmlFiles item's own file. htmlPath is used only when
     * htmlFiles is empty. A key that already exists, even one from another channel, is
     * overwritten.
     */
    private static void fillMatchMaps(Map<String, String> staticResourceData, Map<String, String> ajaxData,
                                      Map<String, String> htmlResourceData, OfflineChannel channel) {
        if (channel == null) {
            return;
        }
        for (int h = 0; h < channel.hosts.size(); h++) {
            if (!TextUtils.isEmpty(channel.assetPath)) {
                if (staticResourceData == null) {
                    staticResourceData = new HashMap<>();
                }
                staticResourceData.put(channel.hosts.get(h) + channel.assetPath, channel.channel + ";" + channel.htmlFile);
            }
            if (channel.ajaxPaths != null && channel.ajaxPaths.size() > 0) {
                if (ajaxData == null) {
                    ajaxData = new HashMap<>();
                }
                for (int j = 0; j < channel.ajaxPaths.size(); j++) {
                    ajaxData.put(channel.hosts.get(h) + channel.ajaxPaths.get(j), channel.channel + ";" + channel.htmlFile);
                }

            }

            if (channel.htmlFiles != null && channel.htmlFiles.size() > 0) {
                if (htmlResourceData == null) {
                    htmlResourceData = new HashMap<>();
                }
                for (int j = 0; j < channel.htmlFiles.size(); j++) {
                    htmlResourceData.put(channel.hosts.get(h) + channel.htmlFiles.get(j).path, channel.channel + ";" + channel.htmlFiles.get(j).file);
                }
            } else if (!TextUtils.isEmpty(channel.htmlPath)) {
                if (htmlResourceData == null) {
                    htmlResourceData = new HashMap<>();
                }
                htmlResourceData.put(channel.hosts.get(h) + channel.htmlPath, channel.channel + ";" + channel.htmlFile);
            }
        }
    }


    /**
     * Clears the channel from the three match tables only. channelData is left to the caller,
     * which sets the version itself.
     */
    private static void removeChannelFromMaps(Map<String, String> staticResourceData, Map<String, String> ajaxData,
                                              Map<String, String> htmlResourceData, OfflineChannel channel) {
        removeChannelEntries(staticResourceData, channel);
        removeChannelEntries(ajaxData, channel);
        removeChannelEntries(htmlResourceData, channel);
    }

    /**
     * Entries are matched by the channel part of their value, not by key. Every host and path
     * stored for that channel is removed, whether or not it still appears in the current config.
     */
    private static void removeChannelEntries(Map<String, String> map, OfflineChannel channel) {
        if (channel == null) {
            return;
        }
        if (map == null) {
            return;
        }
        if (map != null && map.size() > 0) {
            Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> item = entries.next();
                String value = item.getValue();
                String channelFromValue = getChannelFromValue(value);
                if (channelFromValue.equals(channel.channel)) {
                    entries.remove();
                }
            }
        }
    }

    //保存channel版本和三个匹配表
    public static void saveMatchMaps(Map<String, String> channelData, Map<String, String> resourceData,
                                     Map<String, String> ajaxData, Map<String, String> htmlResourceData, Context context) {
        // Without a context nothing is written. Each map goes through saveMap, so a null map
        // leaves its stored copy unchanged.
        if (context == null) {
            return;
        }
        saveMap("cj_pay_web_offline_channel_data", channelData, context);
        saveMap("cj_pay_web_offline_static_resource_match_pattern", resourceData, context);
        saveMap("cj_pay_web_offline_ajax_match_pattern", ajaxData, context);
        saveMap("cj_pay_web_offline_html_resource_match_pattern", htmlResourceData, context);
    }

    /**
     * A missing stored map becomes a new empty HashMap, so callers can add and remove entries
     * without null checks.
     */
    private static Map<String, String> getStoredMap(String field) {
        Map<String, String> map = LocalStorage.getMap(field);
        return map != null ? map : new HashMap<String, String>();
    }

    /**
     * An empty map clears the previously stored copy.
     */
    private static void saveMap(String field, Map<String, String> map, Context context) {
        // A null map returns before the remove, so the stored copy survives. Otherwise the old
        // value is removed first and the map is written back only if it is non-empty.
        if (TextUtils.isEmpty(field)) {
            return;
        }
        if (context == null) {
            return;
        }
        if (map == null) {
            return;
        }
        LocalStorage.remove(field);
        if (map.size() > 0) {
            LocalStorage.putMap(field, map);
        }
    }

    /**
     * Logs action "open" when status is 1 and "close" for any other value, added onto the common
     * params object.
     */
    private static void reportOfflineStatus(Context context, int status) {
        CJPayContext.getInstance();
        JSONObject custom = CJPayContext.getCommonParams();
        try {
            custom.put("action", "close");
            if (status == 1) {
                custom.put("action", "open");
            }
        } catch (Exception e) {
            //ignore
        }
        CJPayContext.getInstance().logEvent("wallet_offline_web",
                custom);
    }

    /**
     * sdkVersions works as a block list. With server status 1 and the list ["1.2"], an SDK
     * reporting "1.2" gets 0 and one reporting "1.3" gets 1. An empty list enables every version.
     * A null config, or any server status other than 1, gives 0.
     */
    private static int resolveStatus(OfflineConfigResponse config) {
        if (config == null) {
            return 0;
        }
        if (config.status == 1) {
            String currentSdkVersion = PayManager.getInstance().getSdkVersion();
            if (config.sdkVersions == null || config.sdkVersions.size() == 0
                    || !config.sdkVersions.contains(currentSdkVersion)) {
                return 1;
            }
        }
        return 0;
    }


    /**
     * Drops the channel's version and its match entries in all three tables, matched by value
     * prefix. The cached folder is deleted only when the name resolves inside the cache directory.
     * A throwable in any step silently skips the steps after it.
     */
    private static void removeChannelFromAllMaps(Map<String, String> channelData, Map<String, String> resourceData, Map<String, String> ajaxData,
                                                 Map<String, String> htmlResourceData, String channelFromValue) {
        try {
            channelData.remove(channelFromValue);
            removeChannelByName(resourceData, channelFromValue);
            removeChannelByName(ajaxData, channelFromValue);
            removeChannelByName(htmlResourceData, channelFromValue);
            if (isInsideCacheDir(channelFromValue)) {
                DensityUtils.deleteFile(getOfflineCacheDir() + channelFromValue);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Performs the same value-prefix removal as removeChannelEntries, but takes a bare channel
     * name. An empty name removes nothing.
     */
    private static void removeChannelByName(Map<String, String> channelData, String channelFromValue) {
        try {
            if (TextUtils.isEmpty(channelFromValue)) {
                return;
            }
            if (channelData == null) {
                return;
            }
            if (channelData == null || channelData.size() <= 0) {
                return;
            }
            Iterator<Map.Entry<String, String>> entries = channelData.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> item = entries.next();
                String value = item.getValue();
                String channelFromValueInner = getChannelFromValue(value);
                if (channelFromValueInner.equals(channelFromValue)) {
                    entries.remove();
                }
            }
        } catch (Throwable e) {

        }

    }

    /**
     * Both paths are canonicalized, so ".", ".." and symbolic links are resolved before the
     * comparison. For example, "pay" resolves under the base and passes, while "../x" resolves
     * beside the base and fails. Because of the trailing separator, "." resolves to the base
     * itself and is rejected. An IOException also gives false.
     */
    private static boolean isInsideCacheDir(String channelName) {
        if (TextUtils.isEmpty(channelName)) {
            return false;
        }
        try {
            String cacheDir = getOfflineCacheDir();
            File base = new File(cacheDir).getCanonicalFile();
            File target = new File(cacheDir + channelName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The path is the app cache directory plus "/cjpayWebData/", with the fixed fallback used if
     * that lookup throws. The trailing slash lets callers append a channel name directly.
     */
    private static String getOfflineCacheDir() {
        String rootPath = "/Android/data/cjpayWebData/";
        try {
            rootPath = CJPayContext.getInstance().getContext().getCacheDir().getPath() + "/cjpayWebData/";
        } catch (Exception e) {

        }
        return rootPath;
    }
}
