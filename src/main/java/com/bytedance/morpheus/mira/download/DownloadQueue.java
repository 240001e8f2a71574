/*
 * Singleton holding the download IDs it handed to the downloader's a call, so they can later be
 * passed to c and forgotten.
 */
package com.bytedance.morpheus.mira.download;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.downloader.g;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueue {
    private static volatile DownloadQueue instance;
    /**
     * IDs collected by pauseOthers. A repeat call adds the same IDs again, so resumePaused may
     * call c more than once per ID.
     */
    private List<Integer> downloadIds;

    private DownloadQueue() {
        downloadIds = new ArrayList<>();
    }

    public static DownloadQueue getInstance() {
        if (instance == null) {
            // Locks on DownloadStatusCache.class rather than on this class.
            synchronized (DownloadStatusCache.class) {
                if (instance == null) {
                    instance = new DownloadQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Lists every download tagged with the plugin MIME, and for each whose g() differs from dId,
     * calls g.a(...).a with that ID and records it.
     */
    public synchronized void pauseOthers(@NonNull Context context, int dId) {
        List<DownloadInfo> downloads = g.a(context).a(PluginDownloader.MorpheusDownloadMime);
        for (DownloadInfo info : downloads) {
            if (info.g() != dId) {
                g.a(context.getApplicationContext()).a(info.g());
                downloadIds.add(info.g());
            }
        }
    }

    /**
     * Calls c for each recorded ID, then clears the list so the next pauseOthers starts empty.
     */
    public synchronized void resumePaused(@NonNull Context context) {
        for (int id : downloadIds) {
            g.a(context.getApplicationContext()).c(id);
        }
        downloadIds.clear();
    }
}
