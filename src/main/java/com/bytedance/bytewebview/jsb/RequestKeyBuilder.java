/*
 * Turns a FetchRequest into a canonical string so that equivalent requests share one engine key.
 * Inside braces, the key lists the base URL, the path and query, the lowercased method, the
 * common-params flag, a timestamp for prefetches, headers sorted by name ignoring case, and
 * parameters sorted by key. Parameters come from params for a GET and from data for any other
 * method, both parsed as JSON objects. For a POST with data {"b":"2","a":"1"}, the params part
 * reads params:{a:1,b:2}.
 */
package com.bytedance.bytewebview.jsb;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestKeyBuilder {
    /**
     * header的比较器
     */
    Comparator<com.bytedance.retrofit2.b.b> headerComparator = new Comparator<com.bytedance.retrofit2.b.b>() {
        @Override
        public int compare(com.bytedance.retrofit2.b.b o1, com.bytedance.retrofit2.b.b o2) {
            return compareHeaders(o1, o2);
        }

        // Compares the a() strings ignoring case; Collections.sort is stable, so names differing
        // only in case keep their parse order.
        public int compareHeaders(com.bytedance.retrofit2.b.b handle1, com.bytedance.retrofit2.b.b handle2) {
            String name1 = handle1.a();
            String name2 = handle2.a();
            return name1.compareToIgnoreCase(name2);
        }
    };

    /**
     * Package-private, so only code in the jsb package can create one.
     */
    RequestKeyBuilder() {

    }

    /**
     * 构建请求的缓存key
     *
     * @param request 请求体信息
     * @return key
     */
    public String buildRequestKey(FetchRequest request) {
        String url = request.getUrl();
        final UrlParser urlParser = new UrlParser(url).parse();
        final String baseUrl = urlParser.getBaseUrl();
        final String pathAndQuery = urlParser.getPathAndQuery();

        StringBuilder sb = new StringBuilder();

        sb.append("{");

        sb.append("baseUrl:");
        sb.append(baseUrl);

        // The path part is left out when UrlParser yields an empty path and query.
        if (!TextUtils.isEmpty(pathAndQuery)) {
            sb.append(",path:");
            sb.append(pathAndQuery);
        }

        String method = request.getMethod();
        // A missing method counts as get, and lowercasing means GET and get give the same key.
        if (method == null) {
            method = "get";
        }
        sb.append(",method:");
        sb.append(method.toLowerCase());


        sb.append(",needAddCommonParams:" + request.needCommonParams());

        // Prefetch keys get the current millisecond, so prefetches made in different milliseconds
        // never share a key.
        if (request.isPrefetch()) {
            sb.append(",mRandom:");
            sb.append(System.currentTimeMillis());
        }

        //解析header
        List<com.bytedance.retrofit2.b.b> headerList = parseHeaders(request.getHeader());
        if (headerList != null && headerList.size() > 0) {
            boolean hasHeader = false;
            //进行排序
            Collections.sort(headerList, headerComparator);
            sb.append(",header:{");
            for (com.bytedance.retrofit2.b.b header : headerList) {
                hasHeader = true;
                sb.append(header.a());
                sb.append(":");
                sb.append(header.b());
                sb.append(",");
            }
            // hasHeader is true whenever the list is non-empty, so the comma after the last pair
            // is always removed. Example: {"B":"2","a":"1"} becomes header:{a:1,B:2}.
            if (hasHeader) {
                //干掉最后一个,
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("}");
        }

        boolean isGet = isGet(method);
        //解析参数
        Map<String, String> paramMap = parseParams(request.getParams(), request.getData(), isGet);
        if (paramMap != null && paramMap.size() > 0) {
            boolean hasParams = false;
            // TreeMap uses natural String order, which is case-sensitive unlike the header sort,
            // so "B" comes before "a".
            TreeMap<String, String> paramsTree = new TreeMap();
            paramsTree.putAll(paramMap);

            sb.append(",params:{");
            for (Map.Entry<String, String> stringStringEntry : paramsTree.entrySet()) {
                hasParams = true;
                sb.append(stringStringEntry.getKey());
                sb.append(":");
                sb.append(stringStringEntry.getValue());
                sb.append(",");
            }

            if (hasParams) {
                //干掉最后一个,
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("}");

        }

        sb.append("}");
        return sb.toString();
    }

    private boolean isGet(String method) {
        return "get".equalsIgnoreCase(method);
    }


    /**
     * A parse failure is swallowed and leaves the map empty, so no params part is written.
     * optString turns numbers, booleans and nested objects into their text.
     */
    private Map<String, String> parseParams(String params, String data, boolean isGet) {
        Map<String, String> paramsMap = new HashMap<>();
        //GET请求解析params，否则解析data
        String paramStr = isGet ? params : data;

        try {
            JSONObject jsonObject = new JSONObject(paramStr);
            Iterator<String> paramIterator = jsonObject.keys();
            while (paramIterator.hasNext()) {
                String key = paramIterator.next();
                String value = jsonObject.optString(key);
                paramsMap.put(key, value);
            }
        } catch (Exception e) {
            //ignore
        }
        return paramsMap;
    }

    @NonNull
    private List<com.bytedance.retrofit2.b.b> parseHeaders(String header) {
        List<com.bytedance.retrofit2.b.b> headObjs = new ArrayList<>();
        if (TextUtils.isEmpty(header)) {
            return headObjs;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(header);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return headObjs;
        }
        Iterator<String> headIterator = jsonObject.keys();
        while (headIterator.hasNext()) {
            String key = headIterator.next();
            String value = jsonObject.optString(key);
            com.bytedance.retrofit2.b.b headObj = new com.bytedance.retrofit2.b.b(key, value);
            headObjs.add(headObj);
        }
        return headObjs;
    }
}
