/*
 * Base for JS async API callbacks. Every success helper funnels into invokeCallback with a null
 * data string and a JSONObject, or null, as params. Every failure helper funnels into
 * callbackErrorData. The deprecated boolean helpers instead route through callbackFlagged, so a
 * subclass must implement the failure, flagged and result variants as well.
 */
package com.tt.xs.frontendapiinterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.process.annotation.AnyProcess;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * js异步回调
 */
@AnyProcess
public abstract class ApiCallbackBase{

    /**
     * Success path; the helpers in this class always pass null for data.
     */
    abstract public void invokeCallback(@Nullable String data, @Nullable JSONObject params);

    /**
     * 默认sucess 回调，不带参数
     */
    public final void callbackEmpty() {
        invokeCallback(null, null);
    }

    @Deprecated
    public final void callbackMap(@NonNull HashMap<String,Object> resultMap) {
        // The map is turned into a JSONObject by ApiUtils and sent as a success.
        invokeCallback(null, ApiUtils.toJsonObject(resultMap));
    }

    /**
     * success回调带参数,jsonobject
     * @param jsonObject
     */
    public final void callbackJson(@NonNull JSONObject jsonObject) {
        invokeCallback(null, jsonObject);
    }



    /**
     * fail回调
     * @param errMsg
     */
    public final void callbackError(@NonNull String errMsg) {
        callbackErrorData(errMsg, null);
    }


    /**
     * fail回调
     * @param e
     */
    public final void callbackException(@NonNull Throwable e) {
        // Only the message that ApiUtils derives from the throwable reaches the caller; no params
        // are attached.
        callbackErrorData(ApiUtils.toMessage(e), null);
    }

    /**
     * 特定的fail 回调
     */
    public final void callbackNotSupported() {
        callbackError("feature is not supported in app");
    }

    public final  void callbackMessage(@NonNull final String msg){
        // Despite the name this is a success callback: ApiUtils wraps the string into JSON, which
        // then goes through callbackJson.
        callbackJson(ApiUtils.toJson(msg));
    }

    /**
     * fail回调
     * @param errdata
     * @param params
     */
    abstract public void callbackErrorData(@NonNull String errdata, @Nullable JSONObject params);


    @Deprecated
    abstract protected void callbackFlagged(boolean isSuccess, HashMap<String,Object> resultMap, String errMsg);

    abstract protected void callbackResult(@NonNull ApiCallResult apiCallResult);

    @Deprecated
    public void callbackBool(boolean isSuccess){
        callbackFlagged(isSuccess, null, null);
    }

    @Deprecated
    public void callbackBoolMessage(boolean isSuccess, String errMsg){
        callbackFlagged(isSuccess, null, errMsg);
    }

    @Deprecated
    public void callbackBoolMap(boolean isSuccess, HashMap<String,Object> resultMap){
        callbackFlagged(isSuccess, resultMap, null);
    }

    @Deprecated
    public static String formatKeyValue(String key, String value) {
        // Plain concatenation, e.g. ("code", "5") gives "code:5"; a null argument becomes the text
        // null.
        return key + ":" + value;
    }
}
