/*
 * Carries out a FetchRequest through IBridgeDataNetApi and hands the outcome back as a
 * BridgeResponse. request builds the API for the request's base URL, optionally packs the timeout,
 * and wraps the caller's callback. It then dispatches by method to doGet or doPost, which turn the
 * JSON header and parameter strings into call arguments before enqueuing the call. Both callback
 * overloads reach the same ResponseCallback.onResponse, told apart by the success flag and the
 * error. Methods other than GET or POST are only logged, so the callback is never invoked for
 * them.
 */
package com.bytedance.bytewebview.jsb;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.bytewebview.log.Logger2;
import com.bytedance.bytewebview.engine.RequestService;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.w;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultRequestService implements RequestService<FetchRequest, BridgeResponse> {
    @Override
    public void request(FetchRequest fetchRequest, ResponseCallback<BridgeResponse> responseCallback) {
        IBridgeDataNetApi api = RetrofitUtils.a(fetchRequest.getBaseUrl(),
                IBridgeDataNetApi.class);

        // A timeout of zero or less leaves pair null, so no timeout object is passed to the API.
        long timeout = fetchRequest.getTimeout();
        com.bytedance.ttnet.d.e pair = null;
        if (fetchRequest.getTimeout() > 0) {
            pair = new com.bytedance.ttnet.d.e();
            // The same timeout value is copied into all three fields.
            pair.c = timeout;
            pair.d = timeout;
            pair.e = timeout;
        }

        // Adapter: each overload turns the call result into a BridgeResponse, so callers only ever
        // see one response type.
        com.bytedance.retrofit2.e<String> retrofitCallback = new com.bytedance.retrofit2.e<String>() {
            @Override
            public void a(b_2<String> call, w<String> response2) {
                // Message and status code come from the response object, and success is set to
                // true whatever the status code is.
                BridgeResponse response = new BridgeResponse.BridgeResponseBuilder()
                        .setMessage(response2.e())
                        .setCode(response2.b())
                        .setSuccess(true)
                        .build();
                responseCallback.onResponse(response);
            }

            @Override
            public void a(b_2<String> call, Throwable th) {
                // This overload builds a response with no message and status code 0; the error
                // also forces isCached() to false.
                BridgeResponse response = new BridgeResponse.BridgeResponseBuilder()
                        .setError(th)
                        .setSuccess(false)
                        .build();
                responseCallback.onResponse(response);
            }
        };

        // Matching ignores case, so "GET", "Get" and "get" all route to doGet; a null method
        // matches neither branch.
        if (isGet(fetchRequest.getMethod())) {
            doGet(fetchRequest, api, retrofitCallback, pair);
        } else if (isPost(fetchRequest.getMethod())) {
            doPost(fetchRequest, api, retrofitCallback, pair);
        } else {
            Logger2.debug("DefaultRequestServiceImpl", "not support method:" + fetchRequest.getMethod());
        }
    }

    private void doGet(FetchRequest request, IBridgeDataNetApi api, com.bytedance.retrofit2.e<String> callback, com.bytedance.ttnet.d.e pair) {
        // For GET the fields are taken from getParams; doPost below passes false and uses getData
        // instead.
        b_2<String> call = api.fetchGet(
                request.getPath(),
                request.needCommonParams(),
                parseHeaders(request.getHeader()),
                parseParams(request.getParams(), request.getData(), true),
                pair);
        call.a(callback);
    }

    private void doPost(FetchRequest request, IBridgeDataNetApi api, com.bytedance.retrofit2.e<String> callback, com.bytedance.ttnet.d.e pair) {
        b_2<String> call = api.fetchPost(
                request.getPath(),
                request.needCommonParams(),
                parseHeaders(request.getHeader()),
                parseParams(request.getParams(), request.getData(), false),
                pair);
        call.a(callback);
    }

    private boolean isGet(String method) {
        return "get".equalsIgnoreCase(method);
    }

    private boolean isPost(String method) {
        return "post".equalsIgnoreCase(method);
    }

    /**
     * Reads the JSON object string chosen by isGet (param1 for GET, param2 otherwise) into a flat
     * map, converting each value with optString, so {"a":1,"b":true} becomes a="1" and b="true".
     * Any exception while parsing, such as malformed or null input, is swallowed and yields an
     * empty map.
     */
    private Map<String, String> parseParams(String param1, String param2, boolean isGet) {
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject jsonObj = new JSONObject(isGet ? param1 : param2);
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, jsonObj.optString(key));
            }
        } catch (Exception e) {
        }
        return params;
    }

    @NonNull
    private List<com.bytedance.retrofit2.b.b> parseHeaders(String headers) {
        List<com.bytedance.retrofit2.b.b> lst = new ArrayList<>();
        if (TextUtils.isEmpty(headers)) {
            return lst;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(headers);
        } catch (JSONException e) {
            e.printStackTrace();
            return lst;
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            lst.add(new com.bytedance.retrofit2.b.b(key, jsonObject.optString(key)));
        }
        return lst;
    }

}
