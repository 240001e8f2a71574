/*
 * Keeps plugin files downloaded ahead of time, stored as md5.jar in the pre-download directory and
 * recorded in preferences as md5 → version. preDownloadPlugins waits until every regular download
 * config is in DownloadStatusCache and then starts serial downloads for missing pre-downloads.
 * installIfDownloaded hands a stored file to a_2.a, and cleanExpiredFiles prunes old files no
 * config refers to.
 */
package com.bytedance.morpheus.mira.download;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.bytedance.morpheus.Morpheus;
import com.bytedance.morpheus.mira.config.PluginConfig;
import com.bytedance.morpheus.mira.config.PluginConfigManager;
import com.bytedance.morpheus.mira.util.PathUtils;

import java.io.File;

public class PreDownloadManager {
    private static final String logTag = "morpheus-" + PreDownloadManager.class.getSimpleName();
    private static volatile PreDownloadManager instance = null;
    private SharedPreferences prefs;

    public static PreDownloadManager getInstance() {
        if (instance == null) {
            synchronized (PreDownloadManager.class) {
                if (instance == null) {
                    instance = new PreDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Needs Morpheus.init to have run, since it reads Morpheus.getContext().
     */
    private PreDownloadManager() {
        prefs = Morpheus.getContext().getSharedPreferences("morpheus_pre_download", Context.MODE_PRIVATE);
    }

    /**
     * The version is recorded only after the move succeeds, so a failed rename never leaves a
     * preference entry pointing at a missing file.
     */
    public void saveDownloaded(String md5, int versionCode, File file) {
        if (moveToPluginDir(md5, file)) {
            prefs.edit().putInt(md5, versionCode).apply();
        }
    }

    public File getPluginFile(String md5) {
        String fileName = String.format("%s.jar", md5);
        return new File(PathUtils.getPreDownloadDir(), fileName);
    }

    /**
     * Both the preference key and the file must exist; a file deleted by other means makes this
     * false.
     */
    public boolean isPreDownloaded(String md5) {
        return prefs.contains(md5) && hasPluginFile(md5);
    }

    private boolean hasPluginFile(String md5) {
        String fileName = String.format("%s.jar", md5);
        return new File(PathUtils.getPreDownloadDir(), fileName).exists();
    }

    private boolean moveToPluginDir(String md5, File file) {
        if (file.exists()) {
            String fileName = String.format("%s.jar", md5);
            return file.renameTo(new File(PathUtils.getPreDownloadDir(), fileName));
        }
        return false;
    }

    public void preDownloadPlugins() {
        // Locks on PluginConfigManager.class, which serialises calls from download callbacks that
        // finish at the same time.
        synchronized (PluginConfigManager.class) {
            com.bytedance.mira.c.b.b(logTag, "tryPreDownloadPlugins");
            // Pre-download only after every regular plugin download has finished
            for (PluginConfig config : PluginConfigManager.getInstance().getDownloadConfigs()) {
                // A single regular config missing from the cache stops the whole pass; it is
                // retried on the next resetStatus.
                if (!DownloadStatusCache.getInstance().contains(config.packageName, config.versionCode)) {
                    return;
                }
            }

            for (PluginConfig config : PluginConfigManager.getInstance().getPreDownloadConfigs()) {
                if (!PreDownloadManager.getInstance().isPreDownloaded(config.md5)) {
                    com.bytedance.mira.c.b.b(logTag, "preDownload plugin : " + config.packageName + " : " + config.versionCode);
                    // Uses the config's own installType and DOWNLOAD_QUEUE_SERIAL, so starting a
                    // pre-download never pauses other downloads.
                    PluginDownloader.getInstance().startDownload(config.url,
                            config.packageName, config.versionCode, config.md5, config.forceOverwrite, config.backupUrls, config.installType, PluginDownloader.DOWNLOAD_QUEUE_SERIAL);
                }
            }
        }
    }

    public void cleanExpiredFiles() {
        String dir = PathUtils.getPreDownloadDir();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            // Deletes a file only when no pre-download md5 occurs in its name and it is older than
            // 24 hours (86,400,000 ms), checked against lastModified.
            if (!isInPreDownloadList(file.getName()) && System.currentTimeMillis() - file.lastModified() > 24L * 3600 * 1000) {
                file.delete();
            }
        }
    }

    private boolean isInPreDownloadList(@NonNull String fileName) {
        for (PluginConfig config : PluginConfigManager.getInstance().getPreDownloadConfigs()) {
            if (fileName.contains(config.md5)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True means the stored md5.jar was passed to a_2.a. False means nothing was found, and the
     * caller must obtain the plugin another way.
     */
    public boolean installIfDownloaded(@NonNull PluginConfig config) {
        if (PreDownloadManager.getInstance().isPreDownloaded(config.md5)) {
            com.bytedance.mira.a_2.a(PreDownloadManager.getInstance().getPluginFile(config.md5));
            return true;
        }
        return false;
    }

}
