/*
 * Sends HTTP requests with HttpURLConnection on a background pool and reports through
 * HttpSender.ResponseCallback. send calls onStart on the caller's thread, then a worker configures
 * the connection in openConnection. The worker saves cookies from the response headers, then reads
 * the body on 2xx or the error stream otherwise. It ends with onResponse whether the request
 * succeeded or threw. A ConnectionHook, the shared no-op unless getHook is overridden, is told
 * about each stage.
 */
package com.bytedance.lynx.webview.util.http;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.lynx.webview.internal.SdkPreferences;
import com.bytedance.lynx.webview.util.Logger2;
import com.bytedance.lynx.webview.util.SdkCookieManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class UrlConnectionClient implements HttpSender {

    /**
     * Shared stateless instance returned by getHook for every request.
     */
    private final static ConnectionHook defaultHook = new NoopConnectionHook();
    /**
     * Created on the first execute and then reused; at most three requests run at once and the
     * rest wait in the pool's queue.
     */
    private ExecutorService executor;

    /**
     * Stays null unless the "sdk_enable_setting_with_cookie" preference was on at construction;
     * null turns off both saving and attaching cookies.
     */
    private SdkCookieManager cookieManager;

    /**
     * 允许接受setting的cookie
     */
    public UrlConnectionClient() {
        // Any failure reading the preference is swallowed and leaves the client working without
        // cookies; when enabled, all cookies are accepted.
        try {
            if(SdkPreferences.getInstance().getBoolean("sdk_enable_setting_with_cookie", false)) {
                cookieManager = new SdkCookieManager(null, CookiePolicy.ACCEPT_ALL);
            }
        } catch (Exception ignored) {
        }
    }

    private void execute(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        executor.execute(runnable);
    }

    @Override
    public void send(final HttpRequest request, final ResponseCallback callback) {
        // onStart runs synchronously on the calling thread, before the work is queued.
        if (callback != null) {
            callback.onStart();
        }
        execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpResponse();
                final ConnectionHook hook = getHook();
                HttpURLConnection conn = null;
                try {
                    // connect
                    conn = openConnection(request, callback);
                    // The hook sees the configured connection and the request body text before the
                    // response is read.
                    hook.onConnectionOpened(conn, request.body);

                    // save cookie
                    Map<String, List<String>> respHeaders = conn.getHeaderFields();
                    if(cookieManager != null) {
                        cookieManager.put(new URI(request.url), respHeaders);
                    }

                    // receive
                    int code = conn.getResponseCode();
                    if (callback != null) {
                        callback.onResponseHeaders(code, respHeaders);
                    }
                    hook.onResponseReceived();

                    response.statusCode = String.valueOf(code);
                    // Only 2xx reads the hook-wrapped input stream into body; other codes read the
                    // error stream as text into errorBody and leave body null.
                    if (code >= 200 && code <= 299) {
                        InputStream stream = conn.getInputStream();
                        stream = hook.wrapStream(stream);
                        response.body = readBytes(stream, callback);
                    } else {
                        response.errorBody = readString(conn.getErrorStream(), callback);
                    }
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                } catch (Exception e) {
                    // Any exception, including a bad URL, URI syntax, TLS setup or I/O, still ends
                    // in onResponse: both status fields are cleared and errorBody carries the
                    // exception message.
                    Logger2.error(Log.getStackTraceString(e));
                    response.statusCode = "";
                    response.errorMessage = "";
                    response.errorBody = e.getMessage();
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                    // Only IOExceptions reach the hook, and anything the hook throws is logged so
                    // it cannot escape the worker.
                    if (e instanceof IOException) {
                        try {
                            hook.onIoError((IOException) e);
                        } catch (Throwable t) {
                            // ignore
                            Logger2.error(Log.getStackTraceString(t));
                        }
                    }
                } finally {
                    // Disconnecting in finally releases the connection on every path, including
                    // after an exception.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private HttpURLConnection openConnection(final HttpRequest request, ResponseCallback callback) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // A malformed url throws MalformedURLException here, which send reports through its catch.
        URL url = new URL(request.url);
        HttpURLConnection conn = openHttpConnection(url);

        // HTTPS connections get a fresh TLS context built with default key managers, trust
        // managers and randomness, wrapped in TlsSocketFactory.
        if(conn instanceof HttpsURLConnection) {
            Logger2.info("", "use HttpsURLConnection, url : " + url.toString());

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            SSLSocketFactory factory = sslContext.getSocketFactory();

            ((HttpsURLConnection) conn).setSSLSocketFactory(new TlsSocketFactory(factory));
        }

        // One timeout, in milliseconds, covers both connect and read; HttpURLConnection treats 0
        // as no timeout.
        conn.setConnectTimeout(request.timeout);
        conn.setReadTimeout(request.timeout);
        conn.setUseCaches(false);
        conn.setDoInput(true);

        if (request.headers != null) {
            for (String key : request.headers.keySet()) {
                conn.addRequestProperty(key, request.headers.get(key));
            }
        }

        // Cookie lookup is wrapped so any failure there only skips the Cookie header and never
        // blocks the request.
        try {
            // 手动附加已保存的cookie
            if(cookieManager != null) {
                // The stored values under "Cookie" are joined with no separator into one header,
                // added only when the result is non-empty.
                Map<String, List<String>> cookiesMap = cookieManager.get(new URI(request.url), new HashMap<>());

                StringBuilder builder = new StringBuilder();
                if (cookiesMap != null) {
                    List<String> cookies = cookiesMap.get("Cookie");
                    if (cookies != null) {
                        for (String cookie : cookies) {
                            builder.append(cookie);
                        }
                    }
                }
                String cookies = builder.toString();
                if(!cookies.isEmpty()) {
                    conn.addRequestProperty("Cookie", cookies);
                }
            }
        } catch (Exception ignored) {
        }

        // POST, PUT and PATCH write the body as bytes in the platform default charset. Upload
        // progress is reported only as 0 before the write and 100 after it. Without a body nothing
        // is written and no progress is sent.
        if ("POST".equals(request.method) || "PUT".equals(request.method) || "PATCH".equals(request.method)) {
            conn.setRequestMethod(request.method);
            if (request.body != null) {
                if (callback != null) {
                    callback.onUploadProgress(0);
                }
                conn.setDoOutput(true);
                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                os.write(request.body.getBytes());
                os.close();
                if (callback != null) {
                    callback.onUploadProgress(100);
                }
            }
        } else {
            // Every other method is passed through as given, with GET when the method is null or
            // empty.
            if (!TextUtils.isEmpty(request.method)) {
                conn.setRequestMethod(request.method);
            } else {
                conn.setRequestMethod("GET");
            }
        }
        return conn;
    }

    /**
     * Reads in 2048-byte chunks and reports the running byte total after each read; a 5000-byte
     * body read in full chunks reports 2048, 4096, then 5000. A null stream gives a null body.
     */
    private byte[] readBytes(InputStream is, ResponseCallback callback) throws IOException {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len = 0;
        int readCount = 0;
        while ((len = is.read(buffer, 0, buffer.length)) != -1) {
            baos.write(buffer, 0, len);
            readCount += len;
            if (callback != null) {
                callback.onDownloadProgress(readCount);
            }
        }
        baos.flush();
        return baos.toByteArray();
    }

    /**
     * Decodes with the platform default charset and reports progress as the running character
     * count, not bytes; a null error stream gives a null errorBody.
     */
    private String readString(InputStream is, ResponseCallback callback) throws IOException {
        if (is == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        char[] buffer = new char[2048];
        int len = 0;
        while ((len = br.read(buffer)) != -1) {
            sb.append(buffer, 0, len);
            if (callback != null) {
                callback.onDownloadProgress(sb.length());
            }
        }
        br.close();
        return sb.toString();
    }

    /**
     * Protected so a subclass can supply its own connection for a URL.
     */
    protected HttpURLConnection openHttpConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Provides a hook interface for monitoring and modifying in-flight HTTP requests.
     */
    public interface ConnectionHook {
        /**
         * Wraps the response stream if necessary.
         *
         * @return The stream to read the body from. May be the same value as the argument.
         */
        InputStream wrapStream(@Nullable InputStream stream);

        /**
         * Called after the response code and headers have been read and passed to the callback.
         */
        void onResponseReceived();

        /**
         * Called when we encounter an {@link IOException} reading or writing a response while making a request.
         */
        void onIoError(IOException ignored);

        /**
         * Called AFTER the URL connection is opened, but BEFORE the response is received.
         */
        void onConnectionOpened(HttpURLConnection connection, @Nullable String requestText);
    }

    /**
     * Passes the stream through unchanged and ignores every event.
     */
    private static class NoopConnectionHook implements ConnectionHook {
        @Override
        public InputStream wrapStream(@Nullable InputStream stream) {
            return stream;
        }

        @Override
        public void onResponseReceived() {
        }

        @Override
        public void onIoError(IOException ignored) {
        }

        @Override
        public void onConnectionOpened(HttpURLConnection connection, @Nullable String requestText) {
        }
    }

    /**
     * Called once per request in send; overriding it is the only way to install a hook other than
     * the shared no-op.
     */
    @NonNull
    public ConnectionHook getHook() {
        return defaultHook;
    }
}
