package com.tt.xs.miniapp.streamloader;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a game's package from its urls (the meta's, in order; a failed url gives way to the next) into the
 * given file, on a worker thread, telling the callback its progress. A stopped download ends as paused.
 */
public class PkgDownloader {
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private static final Set<String> stopped = ConcurrentHashMap.newKeySet();

    public static void download(MiniAppContext context, final AppInfoEntity appInfo, final File dir,
                                final String fileName, final PkgDownloadCallback callback) {
        stopped.remove(appInfo.appId);
        ThreadUtil.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                downloadSync(appInfo, new File(dir, fileName), callback);
            }
        });
    }

    public static void stop(AppInfoEntity appInfo) {
        stopped.add(appInfo.appId);
    }

    static void downloadSync(AppInfoEntity appInfo, File target, PkgDownloadCallback callback) {
        List<String> urls = appInfo.appUrls;
        if (urls == null || urls.isEmpty()) {
            callback.onDownloadError("the meta gives no package url");
            return;
        }
        String error = null;
        for (int i = 0; i < urls.size(); i++) {
            if (i > 0) {
                callback.onUrlChanged(error, urls.get(i - 1), urls.get(i));
            }
            try {
                if (fetch(appInfo, urls.get(i), target, callback)) {
                    callback.onPkgDownloaded();
                } else {
                    callback.onDownloadPaused();
                }
                return;
            } catch (IOException e) {
                error = e.toString();
            }
        }
        callback.onDownloadError(error);
    }

    private static boolean fetch(AppInfoEntity appInfo, String url, File target, PkgDownloadCallback callback)
            throws IOException {
        File part = new File(target.getPath() + ".part");
        target.getParentFile().mkdirs();
        try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException(url + " answered " + response.code());
            }
            long length = body.contentLength();
            long read = 0;
            int lastProgress = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    if (stopped.contains(appInfo.appId)) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    int progress = length > 0 ? (int) (read * 100 / length) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        callback.onDownloadProgress(progress);
                    }
                }
            }
        }
        if (!part.renameTo(target)) {
            throw new IOException("can't write " + target);
        }
        return true;
    }
}
