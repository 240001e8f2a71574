// Stand-in for the image monitor's request listener (com.f.a.e), added to Fresco's request listeners: each finished
// image request (its URI, time taken, success or error) goes as an "image_load" log to the listener set on d.
package com.f.a;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class e extends BaseRequestListener {
    private final Map<String, Long> starts = new ConcurrentHashMap<>();

    @Override
    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        if (requestId != null) starts.put(requestId, System.currentTimeMillis());
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        report(request, requestId, null);
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        report(request, requestId, throwable);
    }

    @Override
    public void onRequestCancellation(String requestId) {
        if (requestId != null) starts.remove(requestId);
    }

    private void report(ImageRequest request, String requestId, Throwable throwable) {
        Long start = requestId != null ? starts.remove(requestId) : null;
        i listener = d.a();
        if (listener == null) return;
        JSONObject log = new JSONObject();
        try {
            log.put("uri", request != null ? String.valueOf(request.getSourceUri()) : null);
            log.put("duration", start != null ? System.currentTimeMillis() - start : -1L);
            log.put("success", throwable == null);
            if (throwable != null) log.put("error", String.valueOf(throwable));
        } catch (JSONException ignored) {
        }
        listener.a(true, "image_load", log);
    }
}
