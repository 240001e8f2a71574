// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader): a small working downloader over the
// network the app hands in (network.j) or java.net. Only the members the app calls, under the names it calls.
// A download's id comes from its URL and directory, so asking for the same pair finds the same download.
// Downloads queued HEAD or TAIL run one after another; NONE starts at once. Listeners hear the events on the
// main thread. Pause and cancel stop the transfer; resume starts it again from the beginning.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.ss.android.socialbase.downloader.c.y;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadOutOfSpaceException;
import com.ss.android.socialbase.downloader.g.a_2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.network.i;
import com.ss.android.socialbase.downloader.network.j;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Runs each download on a cached thread pool. start records a Job under the id built from the URL
 * and directory. run skips the transfer when the target file already exists and no MD5 is set or
 * its MD5 matches. Otherwise transfer streams the body into name.tmp, which is checked against the
 * MD5 and renamed onto the target. A failed attempt moves on through the backup URLs, retrying up
 * to the larger of retryCount and the number of backup URLs.
 */
public class g {
    private static volatile g instance;
    private static volatile h config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService pool = Executors.newCachedThreadPool(new a_2("Downloader"));
    private final Map<Integer, Job> jobs = new ConcurrentHashMap<>();
    private final ArrayDeque<Job> queue = new ArrayDeque<>();
    private Job queueRunning;

    /** Configures the downloader; later downloads go through the configured network. */
    public static void a(h configuration) {
        config = configuration;
    }

    /** The downloader. */
    public static g a(Context context) {
        if (instance == null) {
            synchronized (g.class) {
                if (instance == null) instance = new g();
            }
        }
        return instance;
    }

    /** A new download to build. */
    public static DownloadTask b(Context context) {
        return new DownloadTask(a(context));
    }

    /** The id of the download of url into the directory savePath. */
    public int a(String url, String savePath) {
        return idOf(url, savePath);
    }

    static int idOf(String url, String savePath) {
        return (String.valueOf(url) + "#" + new File(String.valueOf(savePath)).getAbsolutePath()).hashCode();
    }

    /** Whether the download is under way (queued, running or paused). */
    public boolean f(int id) {
        Job job = jobs.get(id);
        return job != null && !job.finished;
    }

    /** Pauses the download. */
    public void a(int id) {
        Job job = jobs.get(id);
        if (job == null || job.finished || job.paused) return;
        job.paused = true;
        synchronized (queue) {
            queue.remove(job);
        }
        if (!job.running) emit(job, l -> l.onPause(job.info));
    }

    /** Resumes a paused download. */
    public void c(int id) {
        Job job = jobs.get(id);
        if (job == null || job.finished || !job.paused) return;
        job.paused = false;
        if (!job.running) submit(job);
    }

    /** Cancels the download and drops its partial file (and the file itself when deleteFile). */
    public void a(int id, boolean deleteFile) {
        Job job = jobs.remove(id);
        if (job == null) return;
        job.canceled = true;
        synchronized (queue) {
            queue.remove(job);
        }
        job.temp().delete();
        if (deleteFile) new File(job.info.n()).delete();
        if (!job.running) {
            job.finished = true;
            emit(job, l -> l.onCanceled(job.info));
        }
    }

    /** Adds a listener to a download under way. */
    public void a(int id, y listener) {
        Job job = jobs.get(id);
        if (job != null && listener != null) job.listeners.add(listener);
    }

    /** The downloads of the given MIME type that are under way. */
    public List<DownloadInfo> a(String mimeType) {
        List<DownloadInfo> out = new ArrayList<>();
        for (Job job : jobs.values()) {
            if (!job.finished && mimeType != null && mimeType.equals(job.info.mimeType)) out.add(job.info);
        }
        return out;
    }

    /** Starts or queues a built download; a download already under way for the same file is joined. */
    public int start(DownloadTask task) {
        DownloadInfo info = task.info;
        if (info.name == null || info.name.isEmpty()) info.name = fileNameOf(info.url);
        int id = idOf(info.url, info.savePath);
        info.id = id;
        Job running = jobs.get(id);
        if (running != null && !running.finished) {
            running.listeners.addAll(task.listeners);
            return id;
        }
        Job job = new Job(task);
        jobs.put(id, job);
        if (task.interceptor != null && task.interceptor.a()) {
            job.finished = true;
            return id;
        }
        emit(job, l -> l.onPrepare(info));
        if (task.enqueueType == EnqueueType.ENQUEUE_NONE) {
            submit(job);
        } else {
            synchronized (queue) {
                if (task.enqueueType == EnqueueType.ENQUEUE_HEAD) queue.addFirst(job);
                else queue.addLast(job);
            }
            job.queued = true;
            next();
        }
        return id;
    }

    private void next() {
        Job job;
        synchronized (queue) {
            if (queueRunning != null && !queueRunning.finished && !queueRunning.paused) return;
            job = queue.poll();
            queueRunning = job;
        }
        if (job != null) submit(job);
    }

    private void submit(Job job) {
        job.running = true;
        pool.execute(() -> {
            try {
                run(job);
            } finally {
                job.running = false;
                if (job.queued) next();
            }
        });
    }

    private void run(Job job) {
        DownloadInfo info = job.info;
        File target = new File(info.n());
        if (!info.force && target.isFile() && (info.md5 == null || info.md5.isEmpty() || info.md5.equalsIgnoreCase(md5(target)))) {
            info.curBytes = info.totalBytes = target.length();
            finish(job, null);
            return;
        }
        boolean first = job.starts++ == 0;
        info.startTime = System.currentTimeMillis();
        emit(job, l -> {
            l.onStart(info);
            if (first) l.onFirstStart(info);
        });
        List<String> urls = new ArrayList<>();
        urls.add(info.url);
        urls.addAll(info.backupUrls);
        BaseException last = null;
        int urlIndex = 0;
        for (int attempt = 0; ; attempt++) {
            info.curBackupUrlIndex = urlIndex - 1;
            try {
                transfer(job, urls.get(urlIndex));
                if (job.paused || job.canceled) {
                    stopped(job);
                    return;
                }
                if (info.md5 != null && !info.md5.isEmpty() && !info.md5.equalsIgnoreCase(md5(job.temp()))) {
                    job.temp().delete();
                    throw new BaseException(BaseException.MD5_MISMATCH, "md5 mismatch");
                }
                if (target.exists()) target.delete();
                if (!job.temp().renameTo(target)) throw new BaseException(BaseException.IO, "can't rename to " + target);
                finish(job, null);
                return;
            } catch (DownloadOutOfSpaceException e) {
                finish(job, e);
                return;
            } catch (BaseException e) {
                last = e;
            } catch (IOException e) {
                last = new BaseException(BaseException.NETWORK, e);
            }
            if (job.paused || job.canceled) {
                stopped(job);
                return;
            }
            if (!info.needRetry && attempt >= info.retryCount || attempt >= Math.max(info.retryCount, urls.size() - 1)) break;
            final BaseException error = last;
            info.curRetryTime = attempt + 1;
            if (urlIndex < urls.size() - 1) urlIndex++;
            long delay = job.task.retryDelay == null ? 0 : job.task.retryDelay.calculateRetryDelayTime(attempt + 1, info.retryCount);
            emit(job, l -> {
                l.onRetry(info, error);
                if (delay > 0) l.onRetryDelay(info, error);
            });
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        finish(job, last);
    }

    private void transfer(Job job, String url) throws IOException, BaseException {
        DownloadInfo info = job.info;
        File dir = new File(info.savePath);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new BaseException(BaseException.IO, "can't make " + dir);
        j network = config == null ? null : config.network;
        // Only the URL is sent, with an empty header list and no Range header, so every attempt
        // asks for the whole body and writes the .tmp file from its first byte. In this stub that
        // holds for every retry and resume, unlike the real downloader library, which sends ranged
        // requests to continue from the bytes it already saved.
        i connection = network != null ? network.a(1, url, Collections.emptyList()) : open(url);
        if (connection == null) throw new BaseException(BaseException.NETWORK, "no connection for " + url);
        try {
            int status = connection.b();
            if (status < 200 || status >= 300) throw new BaseException(BaseException.HTTP_STATUS, "http status " + status);
            long length = parseLong(connection.a("Content-Length"));
            info.totalBytes = length;
            info.curBytes = 0;
            long available = dir.getUsableSpace();
            if (length > 0 && available < length) {
                boolean freed = job.task.spaceHandler != null && job.task.spaceHandler.onSpaceNotEnough(available, length, () -> { });
                if (!freed || dir.getUsableSpace() < length) throw new DownloadOutOfSpaceException(dir.getUsableSpace(), length);
            }
            byte[] buffer = new byte[16 * 1024];
            long lastProgress = 0;
            try (InputStream in = connection.a(); OutputStream out = new FileOutputStream(job.temp())) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (job.paused || job.canceled) {
                        connection.c();
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.curBytes += n;
                    long now = System.currentTimeMillis();
                    if (now - lastProgress >= 100) {
                        lastProgress = now;
                        emit(job, l -> l.onProgress(info));
                    }
                }
            }
            if (info.totalBytes <= 0) info.totalBytes = info.curBytes;
            emit(job, l -> l.onProgress(info));
        } finally {
            connection.d();
        }
    }

    private static i open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10_000);
        c.setReadTimeout(10_000);
        return new i() {
            @Override public InputStream a() throws IOException { return c.getInputStream(); }
            @Override public String a(String name) { return c.getHeaderField(name); }
            @Override public int b() throws IOException { return c.getResponseCode(); }
            @Override public void c() { c.disconnect(); }
            @Override public void d() { c.disconnect(); }
        };
    }

    /**
     * A pause deletes the partial file too, so a later c(id) downloads from byte zero. The real
     * downloader library keeps the partial file and continues from it on resume.
     */
    private void stopped(Job job) {
        job.temp().delete();
        if (job.canceled) {
            job.finished = true;
            emit(job, l -> l.onCanceled(job.info));
        } else {
            emit(job, l -> l.onPause(job.info));
        }
    }

    private void finish(Job job, BaseException error) {
        job.finished = true;
        job.info.downloadTime = System.currentTimeMillis() - job.info.startTime;
        jobs.remove(job.info.id, job);
        if (error == null) {
            emit(job, l -> {
                l.onSuccessed(job.info);
                l.onFirstSuccess(job.info);
            });
        } else {
            emit(job, l -> l.onFailed(job.info, error));
        }
    }

    private void emit(Job job, Consumer<y> event) {
        List<y> listeners = new ArrayList<>(job.listeners);
        main.post(() -> {
            for (y l : listeners) event.accept(l);
        });
    }

    private static long parseLong(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String fileNameOf(String url) {
        String path = url == null ? "" : url.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download" : name;
    }

    static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) digest.update(buffer, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static final class Job {
        final DownloadTask task;
        final DownloadInfo info;
        final List<y> listeners;
        volatile boolean paused;
        volatile boolean canceled;
        volatile boolean running;
        volatile boolean finished;
        boolean queued;
        int starts;

        Job(DownloadTask task) {
            this.task = task;
            this.info = task.info;
            this.listeners = new java.util.concurrent.CopyOnWriteArrayList<>(task.listeners);
        }

        File temp() {
            return new File(info.savePath, info.name + ".tmp");
        }
    }
}
