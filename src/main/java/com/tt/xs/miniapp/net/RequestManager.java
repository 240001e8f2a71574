package com.tt.xs.miniapp.net;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.NativeModule;
import com.tt.xs.miniapphost.dialog.DialogFactory;
import com.tt.xs.option.net.HttpRequest;
import com.tt.xs.option.net.HttpResponse;
import com.tt.xs.option.net.KeyValue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A running game's HTTP request tasks (a MiniAppContext service): each is sent through the host app's network on a
 * worker thread, its data's fields as the query of a GET or the form of any other method, and answers the game
 * once: success (the status code, the body as text, the headers) or failure. An aborted task answers "abort" in place
 * of its response.
 */
public class RequestManager {
    private static final String TAG = "RequestManager";
    private final Set<Integer> aborted = ConcurrentHashMap.newKeySet();

    RequestManager(MiniAppContext context) {
    }

    public static class RequestTask {
        final int id;
        final String url;
        final String method;
        final JSONObject data;

        public RequestTask(int id, String url, String method, JSONObject data) {
            this.id = id;
            this.url = url;
            this.method = method;
            this.data = data;
        }
    }

    public void addRequest(final RequestTask task, final NativeModule.ApiCallback<?> callback) {
        ThreadUtil.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                request(task, callback);
            }
        });
    }

    public void abort(int requestTaskId) {
        aborted.add(requestTaskId);
    }

    private void request(RequestTask task, NativeModule.ApiCallback<?> callback) {
        try {
            HttpRequest request = new HttpRequest(task.url, task.method, true);
            if (task.data != null) {
                for (Iterator<String> keys = task.data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    request.addParam(key, task.data.get(key));
                }
            }
            HttpResponse response = DialogFactory.getInst().getNetworkDepend().doRequest(request);
            if (aborted.contains(task.id)) {
                answer(callback, state(task.id, "fail").put("errMsg", "abort"));
            } else if (response.getError() != null) {
                answer(callback, state(task.id, "fail").put("errMsg", response.getMessage()));
            } else {
                JSONObject header = new JSONObject();
                for (KeyValue keyValue : response.getHeaders()) {
                    header.put(keyValue.getName(), keyValue.getValue());
                }
                answer(callback, state(task.id, "success").put("statusCode", response.getStatusCode())
                        .put("data", response.getBodyString()).put("header", header));
            }
        } catch (Exception e) {
            AppBrandLogger.e(TAG, e);
            try {
                answer(callback, state(task.id, "fail").put("errMsg", String.valueOf(e.getMessage())));
            } catch (JSONException ignored) {
                // a task id and texts always fit
            }
        } finally {
            aborted.remove(task.id);
        }
    }

    static JSONObject state(int requestTaskId, String state) throws JSONException {
        return new JSONObject().put("requestTaskId", requestTaskId).put("state", state);
    }

    private static void answer(NativeModule.ApiCallback<?> callback, JSONObject result) {
        if (callback != null) {
            callback.onResult(result.toString());
        }
    }
}
