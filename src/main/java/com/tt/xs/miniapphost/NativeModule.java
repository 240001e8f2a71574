package com.tt.xs.miniapphost;

import android.content.Intent;
import android.text.TextUtils;

import com.tt.xs.frontendapiinterface.ApiCallResult;
import com.tt.xs.frontendapiinterface.ApiInvokeInfo;
import com.tt.xs.miniapp.MiniAppContext;

import org.json.JSONObject;

/**
 * A module the host adds to a running game under its API name: handle() does its work for a call's parameters (JSON
 * text) and returns its answer; an answer that comes later goes to the callback. Each lifecycle hook does nothing
 * unless the module needs it.
 */
public abstract class NativeModule {
    protected final MiniAppContext miniAppContext;

    public NativeModule(MiniAppContext miniAppContext) {
        this.miniAppContext = miniAppContext;
    }

    public abstract String getApiName();

    public abstract <T> String handle(String params, ApiCallback<T> callback) throws Exception;

    /**
     * The object form of a call: the call's parameters handed to handle(), its answer (JSON text, may be empty) as the
     * API's success with the answer's fields.
     */
    public <T> ApiCallResult invoke(ApiInvokeInfo invokeInfo, ApiCallback<T> callback) throws Exception {
        String answer = handle(invokeInfo.getParams(), callback);
        JSONObject data = TextUtils.isEmpty(answer) ? null : new JSONObject(answer);
        return ApiCallResult.Builder.success(invokeInfo.getApiName()).data(data).build();
    }

    public interface ApiCallback<T> {
        void onResult(String result);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onResume() {
    }

    public void onStop() {
    }
}
