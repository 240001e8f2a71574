/*
 * Sends GET, form POST and multipart file POST requests through the INetworkApi service obtained
 * from RetrofitUtils.a, and returns either the w value from the call's a() or null. Each request
 * method prepares the same way. When m.a(url) is true it returns null. Otherwise it hands the url
 * to i.a with an empty LinkedHashMap, uses the Pair's first element to obtain the service and the
 * second as the request path, and copies b_2 headers into retrofit2.b.b objects. postFile builds a
 * multipart body and delegates to the private postMultiPart, which also merges in the map filled
 * by e.a(…, true); the methods share no state.
 */
package com.edu.android.common.thirdsdk.helper;

import android.util.Pair;

import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.http.legacy.b_2;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RetrofitRequestHelper {

    //Retrofit GET请求
    static com.bytedance.retrofit2.w doGet(int timeout, String url, List<b_2> legacyHeaders) throws Exception {

        // When m.a(url) is true the method returns null before any map, service or header is
        // built, so a null result can mean either "url rejected" or "no service".
        if (com.bytedance.common.utility.m.a(url)) {
            return null;
        }

        Map<String, String> paramsMap = new LinkedHashMap<String, String>();
        // paramsMap starts empty and holds whatever i.a leaves in it; it is handed unchanged to
        // the service call, and as a LinkedHashMap it keeps insertion order.
        Pair<String, String> baseUrlAndUri = com.bytedance.frameworks.baselib.network.http.util.i.a(url, paramsMap);
        String baseUrl = baseUrlAndUri.first;
        String uri = baseUrlAndUri.second;

        // The Pair's first element selects the service; if RetrofitUtils.a yields null, the
        // headers are still converted but the method returns null without making a call.
        INetworkApi service = RetrofitUtils.a(baseUrl, INetworkApi.class);
        List<com.bytedance.retrofit2.b.b> headerList = new LinkedList<>();
        if (legacyHeaders != null && !legacyHeaders.isEmpty()) {
            for (b_2 legacyHeader : legacyHeaders) {
                if (legacyHeader != null) {
                    // Null entries are skipped and order is kept, so [h1, null, h2] produces two
                    // retrofit2 headers, h1 then h2, each built from the entry's b() and c()
                    // values.
                    headerList.add(new com.bytedance.retrofit2.b.b(legacyHeader.b(), legacyHeader.c()));
                }
            }
        }

        if (service != null) {
            // The true and null arguments are the same for every GET; the result is a() on the
            // returned call object, and any exception thrown there propagates to the caller.
            return service.doGet(true, timeout, uri, paramsMap, headerList, null).a();
        }
        return null;
    }

    //Retrofit POST请求
    static com.bytedance.retrofit2.w doPost(int timeout, String url, List<com.ss.android.http.legacy.a.c> nameValuePairs,
                                   List<b_2> legacyHeaders) throws Exception {

        if (com.bytedance.common.utility.m.a(url)) {
            return null;
        }

        Map<String, String> paramsMap = new LinkedHashMap<String, String>();
        Pair<String, String> baseUrlAndUri = com.bytedance.frameworks.baselib.network.http.util.i.a(url, paramsMap);
        String baseUrl = baseUrlAndUri.first;
        String uri = baseUrlAndUri.second;

        INetworkApi service = RetrofitUtils.a(baseUrl, INetworkApi.class);
        List<com.bytedance.retrofit2.b.b> headerList = new LinkedList<>();
        if (legacyHeaders != null && legacyHeaders.size() != 0) {
            for (b_2 legacyHeader : legacyHeaders) {
                if (legacyHeader != null) {
                    headerList.add(new com.bytedance.retrofit2.b.b(legacyHeader.b(), legacyHeader.c()));
                }
            }
        }

        Map<String, String> bodyMap = new LinkedHashMap<String, String>();
        if (nameValuePairs != null && !nameValuePairs.isEmpty()) {
            for (com.ss.android.http.legacy.a.c nameValuePair : nameValuePairs) {
                // Pairs are copied in order into a LinkedHashMap, so a repeated name keeps its
                // first position but takes the last value: [(k,1),(j,2),(k,3)] becomes {k=3, j=2}.
                bodyMap.put(nameValuePair.a(), nameValuePair.b());
            }
        }
        // e.a runs after the caller's pairs are copied and before doPost, so any entry it writes
        // into bodyMap is sent in the body and replaces a caller pair with the same name.
        com.bytedance.frameworks.baselib.network.http.e.a(bodyMap, true);

        if (service != null) {
            return service.doPost(timeout, uri, paramsMap, bodyMap, headerList, null).a();
        }
        return null;
    }

    //Retrofit POST MultiPart请求
    private static com.bytedance.retrofit2.w<String> postMultiPart(int timeout, String url,
                                                           Map<String, com.bytedance.retrofit2.d.h> postBodyMap,
                                                           b_2... legacyHeaders) throws Exception {

        if (com.bytedance.common.utility.m.a(url)) {
            return null;
        }

        Map<String, String> paramsMap = new LinkedHashMap<String, String>();
        Pair<String, String> baseUrlAndUri = com.bytedance.frameworks.baselib.network.http.util.i.a(url, paramsMap);
        String baseUrl = baseUrlAndUri.first;
        String uri = baseUrlAndUri.second;

        INetworkApi service = RetrofitUtils.a(baseUrl, INetworkApi.class);

        List<com.bytedance.retrofit2.b.b> headerList = new LinkedList<>();

        // A null varargs array or one of length zero leaves headerList empty.
        if (legacyHeaders != null && legacyHeaders.length != 0) {
            int count = legacyHeaders.length;
            for (int i = 0; i < count; i++) {
                b_2 legacyHeader = legacyHeaders[i];
                headerList.add(new com.bytedance.retrofit2.b.b(legacyHeader.b(), legacyHeader.c()));
            }
        }

        Map<String, String> commonParam = new LinkedHashMap<>();
        // Entries that e.a places in commonParam are written into the caller's postBodyMap as d.i
        // parts, so the passed map is mutated and a form field with the same key is replaced by
        // the common value.
        com.bytedance.frameworks.baselib.network.http.e.a(commonParam, true);
        if (!commonParam.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = commonParam.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry == null) {
                    continue;
                }
                postBodyMap.put(entry.getKey(), new com.bytedance.retrofit2.d.i(entry.getValue()));
            }
        }

        if (service != null) {
            // The result is the call's a() value typed as w<String>; null is returned when no
            // service was obtained.
            return service.postMultiPart(timeout, uri, paramsMap, postBodyMap, headerList).a();
        }
        return null;
    }

    //Retrofit POST 文件请求
    static com.bytedance.retrofit2.w<String> postFile(int timeout, String url, String fileKey, String filePath,
                                             Map<String, String> formFields,
                                             List<b_2> legacyHeaders) throws Exception {

        if (com.bytedance.common.utility.m.a(url)) {
            return null;
        }
        Map<String, com.bytedance.retrofit2.d.h> bodyMap = new LinkedHashMap<>();
        if (formFields != null && !formFields.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = formFields.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Form fields go in first, each wrapped as a d.i part, in the iteration order of
                // formFields.
                bodyMap.put(entry.getKey(), new com.bytedance.retrofit2.d.i(entry.getValue()));
            }
        }

        // new File only wraps the path and does not open it here; the d.f part is added after the
        // form fields, so a form field whose key equals fileKey is overwritten by the file.
        com.bytedance.retrofit2.d.f multipartTypedOutput = new com.bytedance.retrofit2.d.f(null, new File(filePath));
        bodyMap.put(fileKey, multipartTypedOutput);

        // A null header list becomes a null array, which postMultiPart treats as no headers;
        // postMultiPart checks the url again and adds the e.a parameters to bodyMap.
        return postMultiPart(timeout, url, bodyMap,
                legacyHeaders == null ? null : legacyHeaders.toArray(new b_2[0]));
    }
}
