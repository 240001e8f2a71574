/*
 * Static pass-throughs to PluginConfigManager for the pre-download list and its start, plus the
 * enum for the download type setting.
 */
package com.bytedance.morpheus.mira;

import com.bytedance.morpheus.mira.config.PluginConfig;
import com.bytedance.morpheus.mira.config.PluginConfigManager;

import java.util.List;

public class MiraMorpheusHelper {

    public static void startPreDownload() {
        PluginConfigManager.getInstance().startPreDownload();
    }

    public static List<PluginConfig> getPreDownloadPlugins() {
        return PluginConfigManager.getInstance().getPreDownloadPlugins();
    }

    /**
     * PluginDownloader defaults to CONCURRENCE, which it enqueues as ENQUEUE_NONE; QUEUE becomes
     * ENQUEUE_TAIL.
     */
    public enum DownloadType {
        QUEUE,
        CONCURRENCE;
    }
}
