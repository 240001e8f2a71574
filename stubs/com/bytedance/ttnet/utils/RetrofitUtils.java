// Stand-in for TTNet's RetrofitUtils (not served): one r per base URL with TTNet's client, the interceptors added
// here and the Gson converter.
package com.bytedance.ttnet.utils;

import com.bytedance.frameworks.baselib.network.http.b.c;
import com.bytedance.retrofit2.b.a_2;
import com.bytedance.retrofit2.b.b;
import com.bytedance.retrofit2.r;
import com.bytedance.ttnet.f;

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
