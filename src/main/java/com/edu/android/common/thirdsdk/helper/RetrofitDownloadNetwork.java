/*
 * Implements the downloader's network interface on top of ttnet Retrofit. a(...) turns a URL and a
 * header list into a streaming download call, then wraps the response in a connection object that
 * the downloader reads. The wrapper gives access to the body stream, to headers through
 * findHeaderValue and to the status code. Its d() method reports the request timing and then
 * closes the stream. When the call throws or a response or its body is missing, the error is
 * logged where it occurs and null is returned instead of a connection.
 */
package com.edu.android.common.thirdsdk.helper;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.retrofit2.b_2;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RetrofitDownloadNetwork implements com.ss.android.socialbase.downloader.network.j {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public com.ss.android.socialbase.downloader.network.i a(int chunkCount, String url, List<HttpHeader> headerList) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chunkCount, url, headerList}, this, quickRedirect, false, 1991);
        if (result.isSupported) {
            return (com.ss.android.socialbase.downloader.network.i) result.result;
        }
        if (com.bytedance.common.utility.m.a(url)) {
            return null;
        }
        // Copies each downloader header into a Retrofit header pair. A null or empty list sends no
        // headers.
        List<com.bytedance.retrofit2.b.b> headers = new ArrayList<>();
        if (headerList != null && !headerList.isEmpty()) {
            for (HttpHeader httpHeader : headerList) {
                headers.add(new com.bytedance.retrofit2.b.b(httpHeader.a(), httpHeader.b()));
            }
        }

        // urlInfo.first is used as the host and urlInfo.second as the path. paramsMap goes into
        // the helper and is then passed to downloadFile. The LinkedHashMap keeps entry order.
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        Pair<String, String> urlInfo = com.bytedance.frameworks.baselib.network.http.util.i.a(url, paramsMap);

        String host = urlInfo.first;
        String path = urlInfo.second;
        // replace acts on every "//", not only the leading one, so "//a//b" becomes "/a/b".
        if (!TextUtils.isEmpty(path) && path.startsWith("//")) {
            path = path.replace("//", "/");
        }

        // If no API is found for the host, null is returned before any request is made.
        INetworkApi downloadApi = RetrofitUtils.a(host, INetworkApi.class);
        if (downloadApi == null) {
            return null;
        }

        // Each of the three timeout fields is set to 10 * 1000 = 10,000.
        com.bytedance.ttnet.d.e timeoutConfig = new com.bytedance.ttnet.d.e();
        timeoutConfig.c = 10 * 1000;
        timeoutConfig.d = 10 * 1000;
        timeoutConfig.e = 10 * 1000;
        b_2 call = downloadApi.downloadFile(false, chunkCount, path, paramsMap, headers, timeoutConfig);
        com.bytedance.retrofit2.w response;
        // startTime stays 0 only when the call throws, and that path returns null. The wrapper
        // therefore always sees the time taken just after call.a() returned.
        long startTime = 0;
        try {
            response = call.a();
            startTime = System.currentTimeMillis();
        } catch (Throwable throwable) {
            // On failure, e() is called on the call if f() is false, and the error is logged with
            // the URL and reported under "pdf download".
            if (call != null && !call.f()) {
                call.e();
            }
            Logger.e("Downloaderhelper", "[downloadWithConnection] ERROR. url=" + url, throwable);
            com.bytedance.article.common.monitor.stack.b.a(throwable, "pdf download");
            response = null;
        }
        final com.bytedance.retrofit2.w callResponse = response;
        if (callResponse == null) {
            return null;
        }

        com.bytedance.retrofit2.d.g retrofitResponse = (com.bytedance.retrofit2.d.g) callResponse.e();
        if (retrofitResponse == null) {
            return null;
        }
        // The stream is read once. a() returns this same instance every time, and d() closes it.
        final InputStream stream = retrofitResponse.i_();
        // endTime copies startTime, the moment the response arrived. d() stores it in the
        // response's g field.
        final long endTime = startTime;
        return new com.ss.android.socialbase.downloader.network.i() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public InputStream a() throws IOException {
                return stream;
            }

            @Override
            public String a(String name) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, quickRedirect, false, 1993);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // Matching on the response headers ignores case and returns the first match, or
                // null.
                return findHeaderValue(callResponse.c(), name);
            }

            @Override
            public int b() throws IOException {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1994);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return callResponse.b();
            }

            @Override
            public void c() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1995).isSupported) {
                    return;
                }
                if (call != null && !call.f()) {
                    call.e();
                }
            }

            @Override
            public void d() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 1996).isSupported) {
                    return;
                }
                // The inner catch handles errors from reporting, and the finally still closes the
                // stream and checks the call. Errors in the finally block are logged and reported
                // on their own.
                try {
                    try {
                        if (call != null && (call instanceof com.bytedance.retrofit2.l)) {
                            ((com.bytedance.retrofit2.l) call).c();
                        }

                        if (callResponse != null) {
                            com.bytedance.retrofit2.b.d rawResponse = callResponse.a();
                            if (rawResponse != null) {
                                Object obj = rawResponse.g();
                                if (obj instanceof com.bytedance.ttnet.d.b) {
                                    com.bytedance.ttnet.d.b response = (com.bytedance.ttnet.d.b) obj;
                                    if (response != null) {
                                        Logger.d(response.y);
                                        // g receives the arrival time and h the current time, and
                                        // h minus e is passed on as the elapsed time. For example,
                                        // e = 1000 and h = 4500 give 3500.
                                        response.g = endTime;
                                        response.h = System.currentTimeMillis();
                                        response.A = true;
                                        long reqStartTime = response.e;
                                        com.bytedance.frameworks.baselib.network.http.e.a(response.h - reqStartTime, reqStartTime, rawResponse.a(), RetrofitUtils.a(rawResponse.d(), "X-TT-LOGID"), response);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.e("Downloaderhelper", "[end] ERROR. ", e);
                        com.bytedance.article.common.monitor.stack.b.a(e, "pdf download end");
                    }
                } finally {
                    try {
                        if (stream != null) {
                            stream.close();
                        }

                        if (call != null && !call.f()) {
                            call.e();
                        }
                    } catch (Exception e2) {
                        Logger.e("Downloaderhelper", "[end] ERROR. ", e2);
                        com.bytedance.article.common.monitor.stack.b.a(e2, "pdf download end");
                    }
                }
            }
        };
    }

    /**
     * A null list or an empty name gives null. Otherwise the first header whose name matches
     * ignoring case wins, so "content-length" finds "Content-Length".
     */
    public String findHeaderValue(List<com.bytedance.retrofit2.b.b> list, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list, name}, this, quickRedirect, false, 1992);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (list != null && !TextUtils.isEmpty(name)) {
            for (com.bytedance.retrofit2.b.b header : list) {
                if (name.equalsIgnoreCase(header.a())) {
                    return header.b();
                }
            }
        }
        return null;
    }
}
