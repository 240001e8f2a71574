// Stand-in for TTNet (not served): the executor and the HTTP client the app's Retrofit builders take. The client
// hands each request on to OkHttp. Every request goes to the stand-in backend named by the system property
// "stub.backend" (for example http://127.0.0.1:8080, set by com.edu.stubserver.BackendServer.start): scheme, host
// and port of the URL written in the code are replaced, path and query stay. Without that property no request is
// sent, so no run calls a host written in the code. A body with no type of its own is sent as the type a Content-Type
// header of the request gives. An answer with a status other than 2xx fails the request with HttpResponseException,
// which the app's callers catch with its status.
package com.bytedance.ttnet;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException;
import com.bytedance.retrofit2.b.a_2;
import com.bytedance.retrofit2.b.b;
import com.bytedance.retrofit2.b.c;
import com.bytedance.retrofit2.b.d;
import com.bytedance.retrofit2.d.h;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

public final class f {
    /** the system property naming the backend every request goes to */
    public static final String BACKEND_PROPERTY = "stub.backend";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient OK_HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final a_2 CLIENT = new a_2() {
        @Override
        public d a(c request) throws IOException {
            return execute(request);
        }
    };

    private f() {
    }

    /** the executor of enqueued calls */
    public static ExecutorService b() {
        return EXECUTOR;
    }

    /** the client */
    public static a_2 c() {
        return CLIENT;
    }

    /** the URL the request is sent to: the backend's scheme, host and port with the request's path and query */
    public static String redirect(String url) throws IOException {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend == null || backend.isEmpty()) {
            throw new NetworkNotAvailabeException("no backend: set the system property " + BACKEND_PROPERTY
                    + " (request to " + url + ")");
        }
        HttpUrl target = HttpUrl.parse(backend);
        HttpUrl source = HttpUrl.parse(url);
        if (target == null || source == null) {
            throw new IOException("bad URL: " + (target == null ? backend : url));
        }
        return source.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    static d execute(c request) throws IOException {
        com.bytedance.ttnet.d.b info = new com.bytedance.ttnet.d.b();
        info.b = request.h();
        info.c = System.currentTimeMillis();
        info.d = info.c;
        String traceCode = null;
        try {
            d response = send(request, info);
            traceCode = response.a("X-TT-LOGID");
            com.bytedance.frameworks.baselib.network.http.e.a(info.h - info.e, info.e, request.b(), traceCode, info);
            return response;
        } catch (IOException e) {
            info.h = System.currentTimeMillis();
            com.bytedance.frameworks.baselib.network.http.e.a(info.h - info.c, info.c, request.b(), traceCode, info, e);
            throw e;
        }
    }

    private static d send(c request, com.bytedance.ttnet.d.b info) throws IOException {
        Request.Builder builder = new Request.Builder().url(redirect(request.b()));
        String headerType = null;
        for (b header : request.c()) {
            builder.addHeader(header.a(), header.b());
            if ("Content-Type".equalsIgnoreCase(header.a())) {
                headerType = header.b();
            }
        }
        final h body = request.d();
        RequestBody requestBody = null;
        if (body != null) {
            // a body that names no type of its own takes the one a Content-Type header gives (in any case)
            String bodyType = body.d() == null || "application/unknown".equals(body.d()) ? headerType : body.d();
            final MediaType type = MediaType.parse(bodyType == null ? "application/octet-stream" : bodyType);
            requestBody = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return type;
                }

                @Override
                public long contentLength() {
                    return body.b();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    body.a(sink.outputStream());
                }
            };
            info.s = body.b();
        }
        builder.method(request.a(), requestBody);

        OkHttpClient client = OK_HTTP;
        if (request.h() instanceof com.bytedance.ttnet.d.e) {
            com.bytedance.ttnet.d.e timeouts = (com.bytedance.ttnet.d.e) request.h();
            OkHttpClient.Builder timed = OK_HTTP.newBuilder();
            if (timeouts.c > 0) {
                timed.connectTimeout(timeouts.c, TimeUnit.MILLISECONDS);
            }
            if (timeouts.d > 0) {
                timed.readTimeout(timeouts.d, TimeUnit.MILLISECONDS);
            }
            if (timeouts.e > 0) {
                timed.writeTimeout(timeouts.e, TimeUnit.MILLISECONDS);
            }
            client = timed.build();
        }

        info.e = System.currentTimeMillis();
        try (Response response = client.newCall(builder.build()).execute()) {
            info.f = System.currentTimeMillis();
            List<b> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new b(response.headers().name(i), response.headers().value(i)));
            }
            ResponseBody responseBody = response.body();
            byte[] bytes = responseBody == null ? new byte[0] : responseBody.bytes();
            info.g = System.currentTimeMillis();
            info.h = info.g;
            info.t = bytes.length;
            info.a = HttpUrl.parse(redirect(request.b())).host();
            com.bytedance.frameworks.baselib.network.connectionclass.c.b().a(bytes.length, info.g - info.f);
            if (!response.isSuccessful()) {
                throw new HttpResponseException(response.code(), response.message());
            }
            String type = response.header("Content-Type");
            return new d(request.b(), response.code(), response.message(), headers,
                    new com.bytedance.retrofit2.d.e(type, bytes), info);
        } catch (HttpResponseException e) {
            throw e;
        } catch (IOException e) {
            throw new CronetIOException(e.getMessage(), e);
        }
    }
}
