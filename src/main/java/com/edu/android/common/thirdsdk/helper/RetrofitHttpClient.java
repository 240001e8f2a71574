/*
 * Implements the four HTTP hooks of the parent type on top of ICommonApi. Each call first splits
 * the URL with splitUrl into a root (scheme, host, port) and a path plus query. It then gets an
 * ICommonApi for that root from RetrofitUtils, converts the header map with toHeaderList and sends
 * one request. The two String POSTs and the byte POST turn every failure into CommonHttpException,
 * keeping the HTTP status only for HttpResponseException and using 0 otherwise; the GET lets
 * exceptions propagate unchanged.
 */
package com.edu.android.common.thirdsdk.helper;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.j;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.b.b;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RetrofitHttpClient extends j {

    /**
     * Keeps the map's iteration order; a null map yields null rather than an empty list, and that
     * null is passed straight into the request.
     */
    private static List<b> toHeaderList(Map<String, String> headers) {
        if (headers == null) {
            return null;
        }

        List<b> headerList = new ArrayList<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            headerList.add(new b(entry.getKey(), entry.getValue()));
        }
        return headerList;
    }

    private static Pair<String, String> splitUrl(String url) throws Exception {
        Uri uri = Uri.parse(url);
        StringBuilder builder = new StringBuilder();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();
        // With no host the root is left empty and the scheme is dropped as well.
        if (host != null) {
            if (scheme != null) {
                builder.append(scheme).append("://");
            }
            builder.append(host);
            // Uri reports -1 when the URL has no port, so only an explicit port is appended.
            if (port > 0) {
                builder.append(':').append(port);
            }
        }
        String rootUrl = builder.toString();
        String path = uri.getEncodedPath();
        String query = uri.getEncodedQuery();
        if (query != null) {
            // The query is kept whole for device_register paths, or when it has no mac_address.
            if (path.contains("device_register") || !query.contains("mac_address")) {
                path += ("?" + query);
            } else {
                // The lookbehind anchors the match at the query start or right after an ampersand,
                // so only a parameter named exactly mac_address is removed, together with its
                // trailing ampersand: id=1&mac_address=x&os=2 becomes id=1&os=2.
                query = query.replaceAll("(?<=^|&)mac_address=[^&]*&?", "");
                path += ("?" + query);
            }
        }
        return new Pair<>(rootUrl, path);
    }

    @Override
    public String a(String url, Map<String, String> headers, a_2 option) throws Exception {
        Pair<String, String> locs = splitUrl(url);
        String root = locs.first;
        String path = locs.second;

        // A null option counts as false for the flag; every request in this class passes -1 as the
        // length argument.
        b_2<String> call = RetrofitUtils.a(root, ICommonApi.class).get(
                -1, path, toHeaderList(headers), option != null && option.a);
        return call.a().e();
    }

    @Override
    public String a(String url, List<Pair<String, String>> parameters, Map<String, String> headers, a_2 option) throws CommonHttpException {
        try {
            Pair<String, String> locs = splitUrl(url);
            String root = locs.first;
            String path = locs.second;
            ICommonApi api = RetrofitUtils.a(root, ICommonApi.class);
            List<b> headerList = toHeaderList(headers);
            // LinkedHashMap keeps the parameter order; a repeated key keeps only its last value,
            // in the position where the key first appeared.
            Map<String, String> postFields = new LinkedHashMap<>();
            if (parameters != null && !parameters.isEmpty()) {
                for (Pair<String, String> keyValPair : parameters) {
                    postFields.put(keyValPair.first, keyValPair.second);
                }
            }
            b_2<String> call = api.postForm(
                    -1, path, postFields, headerList, option != null && option.a);
            return call.a().e();
        } catch (Exception exception) {
            // The status code survives only for HttpResponseException; anything else, including a
            // URL that fails to parse, becomes status 0 with the original message.
            if (exception instanceof HttpResponseException) {
                throw new CommonHttpException(((HttpResponseException) exception).getStatusCode(), exception.getMessage());
            }
            throw new CommonHttpException(0, exception.getMessage());
        }
    }

    @Override
    public String a(String url, byte[] data, Map<String, String> headers, a_2 option)
            throws CommonHttpException {
        try {
            Pair<String, String> locs = splitUrl(url);
            String root = locs.first;
            String path = locs.second;
            ICommonApi api = RetrofitUtils.a(root, ICommonApi.class);
            String contentType;
            // Content-Type is taken out of the caller's own map, which is therefore modified, and
            // is given to the body object instead of the header list; with null headers the type
            // is null.
            if (headers != null) {
                contentType = headers.get("Content-Type");
                headers.remove("Content-Type");
            } else {
                contentType = null;
            }
            List<b> headerList = toHeaderList(headers);
            b_2<String> call = api.postData(
                    -1, path, new com.bytedance.retrofit2.d.e(contentType, data), headerList, option != null && option.a);
            return call.a().e();
        } catch (Exception exception) {
            if (exception instanceof HttpResponseException) {
                throw new CommonHttpException(((HttpResponseException) exception).getStatusCode(), exception.getMessage());
            }
            throw new CommonHttpException(0, exception.getMessage());
        }
    }

    /**
     * Prepares the request like the byte[] POST above, but reads the response body as a stream to
     * end of input in 1024-byte chunks and returns it as one array.
     */
    @Override
    public byte[] b(String url, byte[] data, Map<String, String> headers, a_2 option) throws CommonHttpException {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            Pair<String, String> locs = splitUrl(url);
            String root = locs.first;
            String path = locs.second;
            ICommonApi api = RetrofitUtils.a(root, ICommonApi.class);
            String contentType;
            if (headers != null) {
                contentType = headers.get("Content-Type");
                headers.remove("Content-Type");
            } else {
                contentType = null;
            }
            List<b> headerList = toHeaderList(headers);
            b_2<com.bytedance.retrofit2.d.g> call = api.postDataStream(
                    -1, path, new com.bytedance.retrofit2.d.e(contentType, data), headerList, option != null && option.a);
            inputStream = call.a().e().i_();
            outputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            return outputStream.toByteArray();
        } catch (Exception exception) {
            if (exception instanceof HttpResponseException) {
                throw new CommonHttpException(((HttpResponseException) exception).getStatusCode(), exception.getMessage());
            }
            throw new CommonHttpException(0, exception.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
