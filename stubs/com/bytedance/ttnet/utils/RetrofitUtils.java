// Stand-in for TTNet's RetrofitUtils (not served): one r per base URL with TTNet's client, the interceptors added
// here and the Gson converter.
package com.bytedance.ttnet.utils;

import com.bytedance.frameworks.baselib.network.http.b.c;
import com.bytedance.retrofit2.b.a_2;
import com.bytedance.retrofit2.b.b;
import com.bytedance.retrofit2.r;
import com.bytedance.ttnet.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RetrofitUtils {
    private static final List<com.bytedance.retrofit2.c.a_2> INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static final Map<String, r> RETROFITS = new ConcurrentHashMap<>();
    private static final a_2.a_3 CLIENT = new a_2.a_3() {
        @Override
        public a_2 a() {
            return f.c();
        }
    };

    private RetrofitUtils() {
    }

    /** adds an interceptor to every r made from now on */
    public static void a(com.bytedance.retrofit2.c.a_2 interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    /** the r of baseUrl, null for an empty one */
    public static r a(String baseUrl) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return null;
        }
        r retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            r.a_2 builder = new r.a_2().a(baseUrl).a(CLIENT).a(f.b());
            for (com.bytedance.retrofit2.c.a_2 interceptor : INTERCEPTORS) {
                builder.a(interceptor);
            }
            retrofit = builder.a(new c())
                    .a(com.bytedance.frameworks.baselib.network.http.b.a.a.a_2.a())
                    .a();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /** the service of baseUrl, null for an empty one */
    public static <S> S a(String baseUrl, Class<S> service) {
        r retrofit = a(baseUrl);
        return retrofit == null ? null : retrofit.a(service);
    }

    /**
     * Downloads url into dirPath/fileName; progress hears the percent written with key, handle can abort it.
     * True when the whole body was written.
     */
    public static boolean a(int maxLength, String url, String dirPath, String tempDirPath, String fileName,
                            com.bytedance.frameworks.baselib.network.http.util.c<String> progress, String key,
                            com.bytedance.frameworks.baselib.network.http.util.f handle, List<b> headers,
                            Map<String, String> params, Object extraInfo) throws Exception {
        if (url == null || dirPath == null || fileName == null) {
            return false;
        }
        Map<String, String> query = new java.util.LinkedHashMap<>();
        android.util.Pair<String, String> parts = com.bytedance.frameworks.baselib.network.http.util.i.a(url, query);
        if (params != null) {
            query.putAll(params);
        }
        com.bytedance.ttnet.INetworkApi api = a(parts.first, com.bytedance.ttnet.INetworkApi.class);
        com.bytedance.retrofit2.b_2<com.bytedance.retrofit2.d.g> call =
                api.downloadFile(false, maxLength, parts.second, query, headers, extraInfo);
        if (handle != null) {
            handle.a(call);
        }
        com.bytedance.retrofit2.w<com.bytedance.retrofit2.d.g> response = call.a();
        if (!response.d() || response.e() == null || call.f()) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        long total = response.e().b();
        long written = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.e().i_();
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (call.f()) {
                    return false;
                }
                out.write(buffer, 0, n);
                written += n;
                if (progress != null && total > 0) {
                    progress.a((int) (written * 100 / total), key);
                }
            }
        }
        return true;
    }

    /** the first header of that name (any case), or null */
    public static String a(List<b> headers, String name) {
        if (headers == null || name == null) {
            return null;
        }
        for (b header : headers) {
            if (name.equalsIgnoreCase(header.a())) {
                return header.b();
            }
        }
        return null;
    }
}
