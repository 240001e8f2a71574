package com.tt.xs.miniapp.net;

import android.text.TextUtils;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.util.NetUtil;
import com.tt.xs.miniapphost.NativeModule;

import org.json.JSONObject;

/**
 * createRequestTask: a game's HTTP request (url, method, data), sent by the game's request manager; its answers come
 * to the callback, and the call returns the task's id at once. A game's own request must go to a domain its meta
 * allows for requests; an inner request (the host's own) is not checked.
 */
public class InnerRequestApi extends NativeModule {

    public InnerRequestApi(MiniAppContext miniAppContext) {
        super(miniAppContext);
    }

    @Override
    public String getApiName() {
        return "createRequestTask";
    }

    public boolean isInnerRequest() {
        return false;
    }

    @Override
    public <T> String handle(String params, ApiCallback<T> callback) throws Exception {
        JSONObject paramsObj = new JSONObject(params);
        String url = paramsObj.optString("url");
        String method = paramsObj.optString("method", "GET").toUpperCase();
        JSONObject data = paramsObj.optJSONObject("data");
        if (data == null && paramsObj.optString("data").startsWith("{")) {
            data = new JSONObject(paramsObj.optString("data"));
        }
        int requestTaskId = TaskIdGenerator.nextId();
        if (TextUtils.isEmpty(url) || (!isInnerRequest() && !NetUtil.isSafeDomain(miniAppContext.getAppInfo(), "request", url))) {
            if (callback != null) {
                callback.onResult(RequestManager.state(requestTaskId, "fail")
                        .put("errMsg", "url is not valid domain, url == " + url).toString());
            }
        } else {
            miniAppContext.getRequestManager().addRequest(new RequestManager.RequestTask(requestTaskId, url, method, data), callback);
        }
        return new JSONObject().put("requestTaskId", requestTaskId).toString();
    }
}
