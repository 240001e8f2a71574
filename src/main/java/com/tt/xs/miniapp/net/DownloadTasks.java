/*
 * Runs a game's download and upload tasks on work threads, and answers each one through its
 * callback as JSON with the task's id and a state. Both kinds of task share one set of aborted
 * ids, and abort only adds an id to it. A download checks the set at each progress event and
 * leaves by throwing; an upload checks it once, after the post returns. Each task removes its own
 * id from the set when it ends, whatever the outcome.
 */
package com.tt.xs.miniapp.net;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.depend.DefaultNetworkDepend;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.NativeModule;
import com.tt.xs.miniapphost.dialog.DialogFactory;
import com.tt.xs.option.net.FileResponse;
import com.tt.xs.option.net.GetRequest;
import com.tt.xs.option.net.HttpRequest;
import com.tt.xs.option.net.HttpResponse;
import com.tt.xs.option.net.NetworkDepend;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A running game's download tasks (a MiniAppContext service): each downloads its url, sending the game's headers,
 * through the host app's network on a worker thread into the game's file (or a temporary file when it names none),
 * telling the game its progress, then success (the file's path, as the game knows it, and the status code) or
 * failure. An aborted task stops at its next progress. Its upload tasks post a game's file through the host's own
 * network.
 */
public class DownloadTasks {
    private static final String TAG = "DownloadTasks";
    private final MiniAppContext context;
    /**
     * A concurrent set because the work threads read it while abort may add to it from another
     * thread.
     */
    private final Set<Integer> aborted = ConcurrentHashMap.newKeySet();

    DownloadTasks(MiniAppContext context) {
        this.context = context;
    }

    /**
     * One download: header is the text of a JSON object of header names to values (null or empty
     * for none), and filePath is the game's path for the result, or null for a temporary file.
     */
    public static class DownloadRequest {
        final int id;
        final String url;
        final String header;
        final String filePath;

        public DownloadRequest(int id, String url, String header, String filePath) {
            this.id = id;
            this.url = url;
            this.header = header;
            this.filePath = filePath;
        }
    }

    /**
     * Returns at once; every answer for the task comes later from the work thread.
     */
    public void addDownloadTask(final DownloadRequest request, final NativeModule.ApiCallback<?> callback) {
        ThreadUtil.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                download(request, callback);
            }
        });
    }

    /**
     * Only marks the id. A running download notices at its next progress report, and one not yet
     * started stops at its first.
     */
    public void abort(int downloadTaskId) {
        aborted.add(downloadTaskId);
    }

    /**
     * An upload task: the game's file (the path as the game knows it) posted as a multipart form's part of the given
     * name, beside the form's other fields.
     */
    public static class UploadRequest {
        final int id;
        final String url;
        final String filePath;
        final String name;
        final JSONObject formData;

        public UploadRequest(int id, String url, String filePath, String name, JSONObject formData) {
            this.id = id;
            this.url = url;
            this.filePath = filePath;
            this.name = name;
            this.formData = formData;
        }
    }

    public void addUploadTask(final UploadRequest request, final NativeModule.ApiCallback<?> callback) {
        ThreadUtil.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                upload(request, callback);
            }
        });
    }

    /**
     * Download and upload tasks share their ids, so an abort names either.
     */
    public void abortUploadTask(int uploadTaskId) {
        aborted.add(uploadTaskId);
    }

    private void upload(UploadRequest request, NativeModule.ApiCallback<?> callback) {
        try {
            // The game's path is mapped to a real file, so a missing or non-regular file fails
            // before any network work.
            File file = new File(context.getFileManager().getRealFilePath(request.filePath));
            if (!file.isFile()) {
                answer(callback, uploadState(request, "fail").put("errMsg", "no such file \"" + request.filePath + "\""));
                return;
            }
            HttpRequest post = new HttpRequest(request.url, "POST", true);
            if (request.formData != null) {
                // Each form field is added as a parameter, and the file's part is added after them
                // under the caller's name.
                for (Iterator<String> keys = request.formData.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    post.addParam(key, request.formData.get(key));
                }
            }
            post.addParam(request.name, file);
            HttpResponse response = new DefaultNetworkDepend().postMultiPart(post);
            // Abort is checked only after the whole post has finished. An aborted upload is still
            // sent, and its response is replaced by an "abort" failure.
            if (aborted.contains(request.id)) {
                answer(callback, uploadState(request, "fail").put("errMsg", "abort"));
            } else if (response.getError() != null) {
                answer(callback, uploadState(request, "fail").put("errMsg", response.getMessage()));
            } else {
                answer(callback, uploadState(request, "success").put("statusCode", response.getStatusCode())
                        .put("data", response.getBodyString()));
            }
        } catch (Exception e) {
            // Any exception, including a bad path or form field, becomes one failure answer with
            // the exception's message, or "null" when it has none.
            AppBrandLogger.e(TAG, e);
            try {
                answer(callback, uploadState(request, "fail").put("errMsg", String.valueOf(e.getMessage())));
            } catch (JSONException ignored) {
                // a task id and texts always fit
            }
        } finally {
            // Clearing the id in every outcome keeps an abort meant for this task from lingering
            // in the shared set.
            aborted.remove(request.id);
        }
    }

    private static JSONObject uploadState(UploadRequest request, String state) throws JSONException {
        return new JSONObject().put("uploadTaskId", request.id).put("state", state);
    }

    private void download(final DownloadRequest request, final NativeModule.ApiCallback<?> callback) {
        try {
            GetRequest get = new GetRequest(request.url);
            // A null or empty header text means no extra headers. Otherwise it must parse as a
            // JSON object, or the exception path answers a failure.
            JSONObject header = request.header == null || request.header.isEmpty() ? new JSONObject() : new JSONObject(request.header);
            for (Iterator<String> names = header.keys(); names.hasNext(); ) {
                String name = names.next();
                get.addHeader(name, header.getString(name));
            }
            // Downloads through the host's network depend into a file it chooses, and the progress
            // callback below runs while the download is under way.
            FileResponse response = DialogFactory.getInst().getNetworkDepend().downloadFile(context,
                    get, new NetworkDepend.ProgressCallback() {
                        @Override
                        public void onProgress(int percent, long downloadedSize, long totalSize) {
                            // Throwing here ends the download early; the CancellationException
                            // catch below turns it into an "abort" failure.
                            if (aborted.contains(request.id)) {
                                throw new CancellationException();
                            }
                            try {
                                // Each event reports the percent, the bytes so far and the bytes
                                // expected, for example 50, 512000 and 1024000.
                                answer(callback, state(request, "progressUpdate").put("progress", percent)
                                        .put("totalBytesWritten", downloadedSize).put("totalBytesExpectedToWrite", totalSize));
                            } catch (JSONException e) {
                                AppBrandLogger.e(TAG, e);
                            }
                        }
                    });
            File file = response.getFile();
            // No file is a failure that names the url and the status code, for example "...
            // answered 404".
            if (file == null) {
                answer(callback, state(request, "fail").put("errMsg", request.url + " answered " + response.getStatusCode()));
                return;
            }
            // The game's own path when one is given; otherwise a random UUID name in the game's
            // temp dir, so parallel downloads don't clash.
            File target = request.filePath != null ? new File(context.getFileManager().getRealFilePath(request.filePath))
                    : new File(context.getFileManager().getTempDir(), UUID.randomUUID().toString());
            // The downloaded file is moved, not copied. If the move fails, the file is deleted so
            // nothing is left behind.
            if (!file.renameTo(target)) {
                file.delete();
                answer(callback, state(request, "fail").put("errMsg", "can't write " + target));
                return;
            }
            JSONObject success = state(request, "success").put("statusCode", response.getStatusCode());
            // The answer echoes the game's own path; for a temp file it gives the virtual path,
            // the form in which the game refers to files.
            if (request.filePath != null) {
                success.put("filePath", request.filePath);
            } else {
                success.put("tempFilePath", context.getFileManager().toVirtualPath(target.getPath()));
            }
            answer(callback, success);
        } catch (CancellationException e) {
            answerFail(callback, request, "abort");
        } catch (Exception e) {
            AppBrandLogger.e(TAG, e);
            // String.valueOf turns a null message into "null", so the errMsg key is always
            // present.
            answerFail(callback, request, String.valueOf(e.getMessage()));
        } finally {
            aborted.remove(request.id);
        }
    }

    /**
     * Every download answer starts from this object with downloadTaskId and the state; upload
     * answers use uploadTaskId instead.
     */
    private static JSONObject state(DownloadRequest request, String state) throws JSONException {
        return new JSONObject().put("downloadTaskId", request.id).put("state", state);
    }

    /**
     * Called from catch blocks, where a JSONException can't be thrown on, so it is only logged.
     */
    private static void answerFail(NativeModule.ApiCallback<?> callback, DownloadRequest request, String errMsg) {
        try {
            answer(callback, state(request, "fail").put("errMsg", errMsg));
        } catch (JSONException e) {
            AppBrandLogger.e(TAG, e);
        }
    }

    /**
     * A null callback drops the answer, but the task still runs and clears its abort mark.
     */
    private static void answer(NativeModule.ApiCallback<?> callback, JSONObject result) {
        if (callback != null) {
            callback.onResult(result.toString());
        }
    }
}
