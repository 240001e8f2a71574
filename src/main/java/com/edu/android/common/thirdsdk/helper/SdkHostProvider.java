/*
 * Supplies the host app's settings and services to the account SDK through the interface it
 * implements. These are the API host, a local-channel check, two fixed flags, the application
 * context, a network adapter, an event sink and two security components. The adapter from c
 * forwards GET, form POST and file upload to RetrofitRequestHelper, converting headers with
 * toLegacyHeaders on the way out and responses with convertResponse on the way back. c, d, g and h
 * build a new object on each call.
 */
package com.edu.android.common.thirdsdk.helper;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.sdk.account.h_2;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.config.ServerConfig;
import com.edu.android.common.flavor.AppProperties;
import com.ss.android.common.applog.AppLog;
import com.ss.android.http.legacy.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SdkHostProvider implements com.ss.android.f {

    public Context context;

    public SdkHostProvider(Context context) {
        this.context = context;
    }

    @Override
    public String a() {
        return ServerConfig.getApiHost();
    }

    /**
     * Case-insensitive substring test, so "Local_Test" or "preLOCAL" give true and a null channel
     * gives false; this is broader than the exact matches in CommonSdkInitializer.isLocalEnv.
     */
    @Override
    public boolean i() {
        String channel = AppProperties.getInstance().getChannel();
        return channel != null && channel.toLowerCase().contains("local");
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public boolean f() {
        return true;
    }

    /**
     * Returns the application singleton, not the context passed to the constructor.
     */
    @Override
    public Context b() {
        return BaseApplication.getInstance();
    }

    @Override
    public h_2 c() {
        return new h_2() {
            @Override
            public com.ss.android.i a(int timeoutMs, String url, List<com.ss.android.h> headers) throws Exception {
                com.bytedance.retrofit2.w<String> res = RetrofitRequestHelper.doGet(timeoutMs, url, toLegacyHeaders(headers));
                return convertResponse(res);
            }

            @Override
            public com.ss.android.i a(int timeoutMs, String url, Map<String, String> params,
                               List<com.ss.android.h> headers) throws Exception {
                // Null params send an empty form body instead of failing; fields follow the map's
                // iteration order.
                List<com.ss.android.http.legacy.a.c> bodyList = new ArrayList<>();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        bodyList.add(new com.ss.android.http.legacy.a.c(entry.getKey(), entry.getValue()));
                    }
                }
                com.bytedance.retrofit2.w<String> res = RetrofitRequestHelper.doPost(timeoutMs, url, bodyList, toLegacyHeaders(headers));
                return convertResponse(res);
            }

            @Override
            public com.ss.android.i a(int timeoutMs, String url, Map<String, String> fileMap, String filePath,
                                 String fileName, List<com.ss.android.h> headers) throws Exception {

                // The file parameters are handed on as given; headers go through the same legacy
                // conversion as GET and POST.
                com.bytedance.retrofit2.w<String> response = RetrofitRequestHelper.postFile(timeoutMs, url, filePath, fileName, fileMap, toLegacyHeaders(headers));
                return convertResponse(response);
            }

            // Maps failures to integer codes: an HttpResponseException with status 503 gives 19,
            // any other HTTP status gives 16, and every other throwable, including null, gives 0.
            @Override
            public int a(Context context, Throwable throwable) {
                if (throwable instanceof HttpResponseException) {
                    HttpResponseException responseException = (HttpResponseException)throwable;
                    if (responseException.getStatusCode() == 503) {
                        return 19;
                    }
                    return 16;
                } else {
                    return 0;
                }
            }
        };
    }

    @Override
    public com.bytedance.sdk.account.utils.c d() {
        return new com.bytedance.sdk.account.utils.c() {
            @Override
            public void a(String s, JSONObject jsonObject) {
                com.ss.android.common.b.a_2.a(s, jsonObject);
            }

            @Override
            public void a(long id, String ids) {
                // The numeric id goes to AppLog and the string goes to a separate applog helper.
                AppLog.a(id);
                com.ss.android.common.applog.v.a(ids);
            }
        };
    }

    @Override
    public com.ss.android.a.a.a_2 g() {
        return new TuringVerifier();
    }

    @Override
    public com.ss.android.a.c.a_2 h() {
        return new MetaSecInit();
    }

    /**
     * A null response gives null. When response.a() is null the result carries an empty body and
     * code -1; null header entries are dropped, and response.e() is cast to String for the last
     * field.
     */
    private com.ss.android.i convertResponse(com.bytedance.retrofit2.w response) {
        if (response != null) {
            String resData = "";
            int code = -1;
            if (response.a() != null) {
                resData = (String) response.a().a();
                code = response.a().b();
            }

            List<com.ss.android.h> headers = new ArrayList();
            List<com.bytedance.retrofit2.b.b> resHeaders = response.c();
            if (resHeaders != null && resHeaders.size() > 0) {
                for (com.bytedance.retrofit2.b.b retrofitHeader : resHeaders) {
                    if (retrofitHeader != null) {
                        com.ss.android.h nameValue = new com.ss.android.h(retrofitHeader.a(), retrofitHeader.b());
                        headers.add(nameValue);

                    }
                }
            }

            return new com.ss.android.i(resData, code, headers, (String) response.e());
        }
        return null;
    }

    /**
     * Never returns null: a null or empty input gives an empty list, and null entries are skipped.
     */
    private List<b_2> toLegacyHeaders(final List<com.ss.android.h> headers) {
        List<b_2> legacyHeaders = new ArrayList<>();
        if (headers == null || headers.isEmpty()) {
            return legacyHeaders;
        }

        for (com.ss.android.h header : headers) {
            if(header != null) {
                legacyHeaders.add(new com.ss.android.http.legacy.a.a_2(header.a(), header.b()));
            }
        }

        return legacyHeaders;
    }
}
