/*
 * Remembers which plugin name and version pairs have finished a download attempt, keyed as
 * "name_version". PreDownloadManager waits until every regular download config appears here. Only
 * presence matters to contains; the stored status value is never read.
 */
package com.bytedance.morpheus.mira.download;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class DownloadStatusCache {
    private static volatile DownloadStatusCache instance;
    private Map<String, Integer> statusMap;

    private DownloadStatusCache() {
        statusMap = new HashMap<>();

        // Seeds one key per name returned by a_2.c(), using a_2.b(pkg) as the version.
        for (String pkg : com.bytedance.mira.a_2.c()) {
            statusMap.put(pkg + "_" + com.bytedance.mira.a_2.b(pkg), 0);
        }
    }

    public static DownloadStatusCache getInstance() {
        if (instance == null) {
            synchronized (DownloadStatusCache.class) {
                if (instance == null) {
                    instance = new DownloadStatusCache();
                }
            }
        }
        return instance;
    }

    /**
     * setStatus("p", 7, 0) stores key "p_7"; after that contains("p", 7) is true and contains("p",
     * 8) stays false.
     */
    public void setStatus(@NonNull String key, int version, int status) {
        statusMap.put(key + "_" + version, status);
    }

    public boolean contains(@NonNull String key, int version) {
        return statusMap.containsKey(key + "_" + version);
    }
}
