package com.tt.xs.frontendapiinterface;

import android.content.Intent;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.option.callback.ApiHandlerCallback;

import org.json.JSONObject;

/**
 * A call from a game's JS side to a host API: its parameters (JSON text), the id its answer goes
 * back under, and the game (host) it is made for. invoke() does the work and answers once, through
 * onSuccess or onFail.
 */
public abstract class ApiHandler {
    protected final String params;
    protected final int callbackId;
    protected final MiniAppContext host;
    private final ApiHandlerCallback mCallback;

    public ApiHandler(String params, int callbackId, ApiHandlerCallback callback) {
        this.params = params;
        this.callbackId = callbackId;
        this.mCallback = callback;
        this.host = callback.getMiniAppContext();
    }

    public abstract String getApiName();

    protected abstract void invoke();

    public void execute() {
        invoke();
    }

    /**
     * An activity result the API may have asked for; true when it took it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    protected void onSuccess() {
        mCallback.callback(callbackId, ApiCallResult.Builder.success(getApiName()).build().toString());
    }

    /**
     * Success with the answer's data fields.
     */
    protected void onSuccess(JSONObject data) {
        mCallback.callback(callbackId, ApiCallResult.Builder.success(getApiName()).data(data).build().toString());
    }

    protected void onFail(String message) {
        mCallback.callback(callbackId, ApiCallResult.Builder.fail(getApiName()).message(message).build().toString());
    }

    protected void onFail(Throwable throwable) {
        mCallback.callback(callbackId, ApiCallResult.Builder.fail(getApiName()).throwable(throwable).build().toString());
    }

    /**
     * The API's module is not there to do the work.
     */
    protected void onNotFound() {
        onFail("api is not supported");
    }

    /**
     * Success, or a failure with no reason.
     */
    protected void onResult(boolean success) {
        if (success) {
            onSuccess();
        } else {
            onFail((String) null);
        }
    }

    /**
     * The answer of an outcome: success, or a failure with its reasons.
     */
    protected void onResult(ApiResult result) {
        if (result.isFailed()) {
            onFail(result.getMessage());
        } else {
            onSuccess();
        }
    }
}
