/*
 * Downloads a zip archive from a URL into an app cache folder and extracts it there, replacing any
 * earlier copy of the resource's folder. download is the entry point: it clears a stale zip and
 * records a start time, then calls fetchToFile. fetchToFile buffers the response body and writes
 * it on the dispatcher's handler, then resumes download's logic through WriteCallback. That logic
 * moves the old folder aside and runs unzip, reports a result code and duration, and removes the
 * zip. It then restores or discards the old folder, drops a marker file and notifies the listener.
 * The startTimes map is shared by all downloads and keyed by resource key.
 */
package com.android.ttcjpaysdk.base.download;

import android.os.Handler;

import com.android.ttcjpaysdk.base.CJPayContext;
import com.android.ttcjpaysdk.base.network.NetworkCallback2;
import com.android.ttcjpaysdk.base.network.NetworkClient;
import com.android.ttcjpaysdk.base.widget.DensityUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class OfflineResourceDownloader {
    /**
     * Handler from the shared dispatcher; every file write and every WriteCallback call is posted
     * to it, so the post-download steps run on its thread rather than on the network callback's
     * thread.
     */
    private Handler handler = OfflineTaskDispatcher.getInstance().getHandler();
    /**
     * A second download for the same key overwrites the earlier start time, and entries are not
     * removed after use.
     */
    private Map<String, Long> startTimes = new HashMap<>();

    /**
     * The listener gets one result, asynchronously, true only if both the write and the extraction
     * succeeded; a malformed URL or other setup exception reports false synchronously from the
     * catch.
     */
    public void download(final String resourceKey, final String url, final String extra, final DownloadListener2 downloadListener) {
        try {
            final String name = new File(new URL(url).getFile()).getName();
            final String cachePath = getCachePath();
            final String zipPath = cachePath + name;
            // Removes a leftover zip of the same name before the new body is written.
            OfflineResourceDownloader.deleteFile(zipPath);
            this.startTimes.put(resourceKey, Long.valueOf(System.currentTimeMillis()));
            fetchToFile(url, name, cachePath, resourceKey, new WriteCallback() {
                @Override
                public void onWritten(boolean success) {
                    String resourceDir = cachePath + resourceKey;
                    String tempDir = resourceDir + "_temp";
                    // keep the previous version aside so it can be restored if the update fails
                    boolean renamed = OfflineResourceDownloader.renameFile(resourceDir, tempDir);
                    boolean unzipped = unzip(cachePath, zipPath, resourceKey);
                    // Milliseconds since the matching put, or -1 when no start time is stored for
                    // the key.
                    long duration = startTimes.containsKey(resourceKey) ? System.currentTimeMillis() - ((Long) startTimes.get(resourceKey)).longValue() : -1;
                    // Both reports get the same code, so a failed download ("1") can be told apart
                    // from a failed extraction ("2").
                    OfflineReporter.reportDownloadEvent(getResultCode(success, unzipped), resourceKey, url, extra, duration);
                    OfflineReporter.reportOfflineInfo(getResultCode(success, unzipped), resourceKey, url, extra, duration);
                    OfflineResourceDownloader.deleteFile(zipPath);
                    // Cleanup and restore happen only when an older folder existed and was moved
                    // aside; otherwise the folder is left as unzip produced it.
                    if (renamed) {
                        if (!success || !unzipped) {
                            DensityUtils.deleteFile(resourceDir);
                            OfflineResourceDownloader.renameFile(tempDir, resourceDir);
                        } else {
                            DensityUtils.deleteFile(tempDir);
                        }
                    }
                    // The marker is written whether or not the update succeeded.
                    markFinished(resourceDir);
                    DownloadListener2 listener = downloadListener;
                    if (listener != null) {
                        listener.onResult(success && unzipped);
                    }
                }
            });
        } catch (Throwable ignored) {
            if (downloadListener != null) {
                downloadListener.onResult(false);
            }
        }
    }

    /**
     * Creates an empty file named "finished" in dir; an existing marker is left as is, and
     * failures such as a missing dir are swallowed.
     */
    private void markFinished(String dir) {
        try {
            new File(dir, "finished").createNewFile();
        } catch (Throwable ignored) {
        }
    }

    public interface DownloadListener2 {
        void onResult(boolean success);
    }

    /**
     * The path ends with a slash because callers append file and folder names directly; the fixed
     * fallback is used if the context lookup throws.
     */
    private String getCachePath() {
        try {
            return CJPayContext.getInstance().getContext().getCacheDir().getPath() + "/cjpayWebData/";
        } catch (Exception unused) {
            return "/Android/data/cjpayWebData/";
        }
    }

    /**
     * A failed download returns "1" whatever the unzip flag is, since extraction of an unwritten
     * file is meaningless.
     */
    private String getResultCode(boolean downloaded, boolean unzipped) {
        if (!downloaded) {
            return "1";
        }
        if (!unzipped) {
            return "2";
        }
        return "0";
    }

    /**
     * Reports through writeCallback once per network outcome, and always from the handler's
     * thread.
     */
    private void fetchToFile(final String url, final String fileName, final String directory, final String resourceKey, WriteCallback writeCallback) {
        final WriteCallback callback = writeCallback;
        NetworkClient.downloadStream(url, new NetworkCallback2() {
            @Override
            public void onStreamReceived(final InputStream inputStream) {
                OfflineResourceDownloader.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FileOutputStream fileOutputStream = null;
                        try {
                            // The whole body is read into memory first, so the output file is
                            // opened only after the stream has ended.
                            byte[] data = OfflineResourceDownloader.this.readStream(inputStream);
                            File file = new File(directory);
                            if (!file.exists()) {
                                // mkdir creates only the last level of directory, so its parent
                                // must already exist.
                                file.mkdir();
                            }
                            File outputFile = new File(file + File.separator + fileName);
                            fileOutputStream = new FileOutputStream(outputFile);
                            fileOutputStream.write(data);
                            fileOutputStream.close();
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            callback.onWritten(true);
                        } catch (Throwable unused) {
                            // Both streams are closed on any failure, including one while reading,
                            // before false is reported.
                            closeQuietly(fileOutputStream);
                            closeQuietly(inputStream);
                            callback.onWritten(false);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                OfflineResourceDownloader.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onWritten(false);
                    }
                });
            }
        }, true);
    }

    /**
     * Entry names are appended to targetDir by string concatenation, so targetDir must end with a
     * separator; download's resource folder is filled only by entries whose names start with the
     * resource key. Any exception or a ".." entry returns false, possibly after earlier entries
     * were written.
     */
    private boolean unzip(String targetDir, String zipPath, String resourceKey) {
        ZipFile zipFile = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                // reject entries that could escape the target directory
                if (zipEntry.getName().contains("..")) {
                    return false;
                }
                if (zipEntry.isDirectory()) {
                    // File entries below also create missing parents, since an archive need not
                    // list its directories.
                    new File(targetDir + zipEntry.getName()).mkdirs();
                } else {
                    bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                    File file = new File(targetDir + zipEntry.getName());
                    File parentFile = file.getParentFile();
                    if (!(parentFile == null || parentFile.exists())) {
                        parentFile.mkdirs();
                    }
                    // Each entry is copied in 2048-byte chunks, and its streams are closed before
                    // the next entry so only one is open at a time.
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), 2048);
                    byte[] buffer = new byte[2048];
                    while (true) {
                        int read = bufferedInputStream.read(buffer, 0, 2048);
                        if (read == -1) {
                            break;
                        }
                        bufferedOutputStream.write(buffer, 0, read);
                    }
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    bufferedInputStream.close();
                }
            }
            zipFile.close();
            return true;
        } catch (Throwable ignored) {
            return false;
        } finally {
            // Closes whatever an exception left open; a second close of a stream already closed on
            // the success path has no effect.
            closeQuietly(bufferedOutputStream);
            closeQuietly(bufferedInputStream);
            closeQuietly(zipFile);
        }
    }

    /**
     * Null-tolerant close that discards any exception, so cleanup cannot replace the caller's
     * result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    interface WriteCallback {
        void onWritten(boolean success);
    }

    /**
     * Returns false for null or a missing path; for a directory, File.delete succeeds only when it
     * is empty.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return file.delete();
    }

    /**
     * False when the source is missing, which download uses to know whether an old folder was set
     * aside.
     */
    private static boolean renameFile(String from, String to) {
        File file = new File(from);
        File target = new File(to);
        if (file.exists()) {
            return file.renameTo(target);
        }
        return false;
    }

    /**
     * Copies in 1 KB chunks until read returns -1; read exceptions propagate to the caller's
     * catch.
     */
    private byte[] readStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                byteArrayOutputStream.write(buffer, 0, read);
            } else {
                byteArrayOutputStream.close();
                return byteArrayOutputStream.toByteArray();
            }
        }
    }

}
