/*
 * One lazily made instance holds two config lists, both empty until a server request succeeds.
 * init starts a thread that runs requestConfigs and, on success, passes each non-pre-download
 * config to the downloader with DOWNLOAD_QUEUE_SERIAL; prefetch passes one of them with
 * DOWNLOAD_QUEUE_PARALLEL. requestConfigs posts the host ABI and the packages from a_2.c() with
 * their a_2.b versions, splits the valid answers by install type and swaps in both lists as
 * unmodifiable copies; readers just take whichever lists are current.
 */
package com.bytedance.morpheus.mira.config;

import com.bytedance.morpheus.Morpheus;
import com.bytedance.morpheus.mira.download.PluginDownloader;
import com.bytedance.morpheus.mira.download.PreDownloadManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks the plugin config server, through the host's transform, which plugins to download: it sends the host ABI and
 * the installed plugins, and gets back PluginConfigs. Those to pre-download are kept for PreDownloadManager; each of
 * the others that is newer than the installed version is downloaded at once.
 */
public class PluginConfigManager {
    static final String CONFIG_URL = "https://plugin.example/api/plugin/config/v2/";
    /**
     * Handed to the host's transform with each request; 1024 * 1024 = 1,048,576.
     */
    private static final int MAX_RESPONSE_LENGTH = 1024 * 1024;
    private static volatile PluginConfigManager instance;

    /**
     * Volatile and replaced whole, never changed in place, so a reader iterating one sees a
     * complete list even while requestConfigs runs.
     */
    private volatile List<PluginConfig> downloadConfigs = Collections.emptyList();
    private volatile List<PluginConfig> preDownloadConfigs = Collections.emptyList();

    public static PluginConfigManager getInstance() {
        // Double-checked locking: the volatile field means other threads see the instance only
        // once it is fully built.
        if (instance == null) {
            synchronized (PluginConfigManager.class) {
                if (instance == null) {
                    instance = new PluginConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the configs on a thread of its own and starts the downloads.
     */
    public void init() {
        // Each call starts another thread and another request; requestConfigs being synchronized
        // makes those requests run one after another.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (requestConfigs()) {
                    // Runs only after a successful request, over the list that request just
                    // stored.
                    for (PluginConfig config : getDownloadConfigs()) {
                        download(config, PluginDownloader.DOWNLOAD_QUEUE_SERIAL);
                    }
                }
            }
        }, "morpheus-config").start();
    }

    /**
     * Downloads the plugin first, pausing the other downloads, when the server offered it.
     */
    public void prefetch(String packageName) {
        for (PluginConfig config : getDownloadConfigs()) {
            // Entries in the list passed isValid, so packageName is non-null; only the first match
            // is downloaded. Before a successful request the list is empty and nothing happens.
            if (config.packageName.equals(packageName)) {
                download(config, PluginDownloader.DOWNLOAD_QUEUE_PARALLEL);
                return;
            }
        }
    }

    public void startPreDownload() {
        PreDownloadManager.getInstance().preDownloadPlugins();
    }

    public List<PluginConfig> getDownloadConfigs() {
        return downloadConfigs;
    }

    public List<PluginConfig> getPreDownloadConfigs() {
        return preDownloadConfigs;
    }

    /**
     * The pre-download plugins whose files are already on the device.
     */
    public List<PluginConfig> getPreDownloadPlugins() {
        List<PluginConfig> plugins = new ArrayList<>();
        for (PluginConfig config : getPreDownloadConfigs()) {
            if (PreDownloadManager.getInstance().isPreDownloaded(config.md5)) {
                plugins.add(config);
            }
        }
        return plugins;
    }

    private void download(PluginConfig config, int downloadMode) {
        // Skips the download unless the offered versionCode is above what a_2.b returns for the
        // package: 12 against 12 is skipped, 13 goes on.
        if (config.versionCode <= com.bytedance.mira.a_2.b(config.packageName)) {
            return;
        }
        PluginDownloader.getInstance().startDownload(config.url, config.packageName, config.versionCode, config.md5,
                config.forceOverwrite, config.backupUrls, config.installType, downloadMode);
    }

    /**
     * True when the server answered; the lists are replaced only then.
     */
    synchronized boolean requestConfigs() {
        try {
            JSONObject request = new JSONObject();
            request.put("host_abi", Morpheus.getHost().getHostAbi());
            JSONArray installed = new JSONArray();
            for (String packageName : com.bytedance.mira.a_2.c()) {
                JSONObject plugin = new JSONObject();
                plugin.put("packagename", packageName);
                plugin.put("versioncode", com.bytedance.mira.a_2.b(packageName));
                installed.put(plugin);
            }
            request.put("plugins", installed);
            String response = Morpheus.getHost().transform(MAX_RESPONSE_LENGTH, CONFIG_URL,
                    request.toString().getBytes(StandardCharsets.UTF_8), "application/json");
            // A response without a data object or without its plugins array counts as failure and
            // keeps the old lists.
            JSONObject data = new JSONObject(response).optJSONObject("data");
            JSONArray plugins = data != null ? data.optJSONArray("plugins") : null;
            if (plugins == null) {
                return false;
            }
            List<PluginConfig> downloads = new ArrayList<>();
            List<PluginConfig> preDownloads = new ArrayList<>();
            for (int i = 0; i < plugins.length(); i++) {
                JSONObject json = plugins.optJSONObject(i);
                PluginConfig config = json != null ? PluginConfig.fromJson(json) : null;
                // Null entries and configs failing isValid are dropped, so one bad entry does not
                // fail the whole request.
                if (config == null || !config.isValid()) {
                    continue;
                }
                if (config.installType == PluginDownloader.INSTALL_PRE_DOWNLOAD) {
                    preDownloads.add(config);
                } else {
                    downloads.add(config);
                }
            }
            // Both lists are assigned only after the whole array is parsed, so a parse error
            // leaves the previous lists untouched.
            downloadConfigs = Collections.unmodifiableList(downloads);
            preDownloadConfigs = Collections.unmodifiableList(preDownloads);
            return true;
        } catch (Exception e) {
            // Any exception, from building the request, the transform or JSON parsing, yields
            // false with the lists unchanged.
            com.bytedance.mira.c.b.b("morpheus-config", "requestConfigs failed.", e);
            return false;
        }
    }
}
