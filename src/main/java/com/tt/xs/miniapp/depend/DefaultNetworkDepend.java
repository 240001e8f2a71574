/*
 * Carries out the host's HTTP requests and downloads on one shared OkHttp client. urlOf builds
 * each URL: it puts a GET's parameters in the query and passes the result through f.redirect.
 * execute runs the call and copies status, message, headers and body into the given response. For
 * other methods the parameters travel as a form or multipart body. A failed call in execute
 * becomes status -1, while downloadFile rethrows.
 */
package com.tt.xs.miniapp.depend;

import android.net.Uri;

import com.bytedance.ttnet.f;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.settings.service.RequestService;
import com.tt.xs.miniapp.settings.service.DefaultSettingsResponseService;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.option.net.FileResponse;
import com.tt.xs.option.net.GetRequest;
import com.tt.xs.option.net.HttpRequest;
import com.tt.xs.option.net.HttpResponse;
import com.tt.xs.option.net.KeyValue;
import com.tt.xs.option.net.NetworkDepend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The mini-game host's own network when the host app gives none: requests go through TTNet (to the backend it
 * sends every request to), a GET with its parameters as the query, a POST with them as a form (a multipart POST sends
 * a parameter that is a file as the file's bytes).
 */
public class DefaultNetworkDepend implements NetworkDepend {
    /**
     * Shared by every call so OkHttp can reuse connections; its 15 s connect and 60 s read
     * timeouts also bound downloads.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    /**
     * GET parameters are appended as encoded query pairs using String.valueOf, so {a=1, b=null}
     * adds a=1 and b=null to the query. Other methods leave the URL as is. Either way the string
     * is then passed through f.redirect.
     */
    private static String urlOf(HttpRequest request) throws IOException {
        Uri.Builder builder = Uri.parse(request.getUrl()).buildUpon();
        if ("GET".equalsIgnoreCase(request.getMethod())) {
            for (Map.Entry<String, Object> param : request.getParams().entrySet()) {
                builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        return f.redirect(builder.build().toString());
    }

    /**
     * Fills and returns the response the caller passed, so any HttpResponse subtype works;
     * try-with-resources closes the OkHttp response.
     */
    private static <T extends HttpResponse> T execute(Request request, T response) {
        try (Response answer = sClient.newCall(request).execute()) {
            response.setStatusCode(answer.code());
            response.setMessage(answer.message());
            // Headers are copied by index, so a header name that repeats yields one KeyValue for
            // each value.
            for (int i = 0; i < answer.headers().size(); i++) {
                response.getHeaders().add(new KeyValue(answer.headers().name(i), answer.headers().value(i)));
            }
            ResponseBody body = answer.body();
            if (body != null) {
                response.setBodyBytes(body.bytes());
            }
        } catch (IOException e) {
            // An I/O failure is reported, not thrown: status -1, the exception, and its message
            // (the text null if it has none).
            response.setStatusCode(-1);
            response.setError(e);
            response.setMessage(String.valueOf(e.getMessage()));
        }
        return response;
    }

    private static HttpResponse post(HttpRequest request, RequestBody body) throws IOException {
        return execute(new Request.Builder().url(urlOf(request)).post(body).build(), new HttpResponse());
    }

    @Override
    public HttpResponse doGet(HttpRequest request) throws Exception {
        return execute(new Request.Builder().url(urlOf(request)).get().build(), new HttpResponse());
    }

    @Override
    public HttpResponse doPostBody(HttpRequest request) throws Exception {
        return doPostUrlEncoded(request);
    }

    public HttpResponse doPostUrlEncoded(HttpRequest request) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : request.getParams().entrySet()) {
            // Values go through String.valueOf, so null posts as the text null and a File posts as
            // its path.
            form.add(param.getKey(), String.valueOf(param.getValue()));
        }
        return post(request, form.build());
    }

    public HttpResponse postMultiPart(HttpRequest request) throws IOException {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : request.getParams().entrySet()) {
            // A File value becomes a file part named after the file, with no content type; any
            // other value becomes a text part.
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                multipart.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(null, file));
            } else {
                multipart.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        return post(request, multipart.build());
    }

    @Override
    public HttpResponse doRequest(HttpRequest request) throws Exception {
        // Every method other than GET is sent as a URL-encoded POST.
        return "GET".equalsIgnoreCase(request.getMethod()) ? doGet(request) : doPostBody(request);
    }

    /**
     * Downloads, sending the request's headers, to the file the request names (its folder as the request's tag, its
     * name as the body), else to a new file in the host's cache, telling the callback the percent read.
     */
    @Override
    public FileResponse downloadFile(MiniAppContext appContext, GetRequest request, ProgressCallback progressCallback)
            throws Exception {
        FileResponse response = new FileResponse();
        // The request's tag is the folder and its body the file name only when both are non-null.
        // Otherwise an empty temp file is created in the app cache before anything is sent.
        File file = request.getRequestTag() != null && request.getBody() != null
                ? new File(request.getRequestTag(), request.getBody())
                : File.createTempFile("download", ".tmp", MiniAppManager.getInst().getApplicationContext().getCacheDir());
        try (Response answer = sClient.newCall(new Request.Builder().url(urlOf(request)).headers(Headers.of(request.getHeaders()))
                .get().build()).execute()) {
            response.setStatusCode(answer.code());
            response.setMessage(answer.message());
            ResponseBody body = answer.body();
            // On a non-2xx status or a missing body the target file is deleted and the response is
            // returned with no file set.
            if (!answer.isSuccessful() || body == null) {
                file.delete();
                return response;
            }
            long total = body.contentLength();
            long read = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (progressCallback != null) {
                        // Percent is read*100/total in long arithmetic, so 4096 of 16384 bytes
                        // gives 25; an unknown length (-1) reports 0 throughout.
                        progressCallback.onProgress(total > 0 ? (int) (read * 100 / total) : 0, read, total);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // Any I/O or runtime failure, including one from building the URL, deletes the target
            // file before the exception is rethrown.
            file.delete();
            throw e;
        }
        response.setFile(file);
        return response;
    }

    @Override
    public HttpRequest convertMetaRequest(HttpRequest metaRequest) {
        return metaRequest;
    }

    /**
     * The host's settings come from no settings server here: each fetch answers unsuccessful.
     */
    @Override
    public RequestService createSettingsResponseService() {
        return new DefaultSettingsResponseService();
    }
}
