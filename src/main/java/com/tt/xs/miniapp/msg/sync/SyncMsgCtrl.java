/*
 * Base class for synchronous bridge calls. A subclass keeps the raw params string, receives a
 * MiniAppContext through setContext, does its work in execute and returns one of the result
 * strings built here. Every helper creates an ApiCallResult builder named after getApiName and
 * marks it success or fail. It then optionally adds a message, throwable or JSON data and
 * serializes the result with toString. The older map- and string-based builders wrap their input
 * in a JSONObject and fall back to BridgeResults.buildErrorResult if that fails.
 */
package com.tt.xs.miniapp.msg.sync;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tt.xs.frontendapiinterface.ApiCallResult;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;
import com.tt.xs.miniapphost.util.BridgeResults;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class SyncMsgCtrl {

    public abstract String getApiName();

    protected String params;
    protected MiniAppContext context;

    public SyncMsgCtrl(String params) {
        this.params = params;
    }

    /**
     * Returns the finished result string, normally from one of the helpers below; subclasses that
     * read context need setContext called first.
     */
    public abstract String execute();


    /**
     * Returns true by default; a subclass can override it to report that the call has no
     * synchronous form.
     */
    public boolean isSyncSupported() {
        return true;
    }

    public void setContext(MiniAppContext context) {
        this.context = context;
    }

    protected String joinKeyValue(String key, String value) {
        return key + ":" + value;
    }


    @AnyProcess
    public String successResult() {
        ApiCallResult.Builder builder = ApiCallResult.Builder.success(getApiName());
        return builder.build().toString();
    }

    @AnyProcess
    public String successResultWithData(JSONObject data) {
        ApiCallResult.Builder builder = ApiCallResult.Builder.success(getApiName());
        builder.data(data);
        return builder.build().toString();
    }


    /**
     * 废弃 不要再使用了 此接口
     */
    @Deprecated
    @AnyProcess
    public String buildResultMessage(boolean success, String message) {
        // Passes no map, so the result carries an empty data object plus the message.
        return buildResultFromMap(success, (HashMap) null, message, (Throwable) null);
    }


    /**
     * 废弃 不要再使用了 此接口
     */

    @Deprecated
    @AnyProcess
    public String buildResultFromMap(boolean success, @Nullable HashMap<String, Object> data, @Nullable String message, @Nullable Throwable exception) {
        try {
            JSONObject jo = new JSONObject();
            // A null or empty map leaves data as an empty JSON object; otherwise each entry is
            // copied by key.
            if (data != null && data.size() > 0) {
                for (String key : data.keySet()) {
                    jo.put(key, data.get(key));
                }
            }
            return buildResult(success, jo, message, exception);
        } catch (Exception e) {
            AppBrandLogger.stacktrace(6, "SyncMsgCtrl", e.getStackTrace());
            // Any failure while building the result falls back to the shared bridge error result
            // instead of throwing.
            return BridgeResults.buildErrorResult();
        }
    }


    /**
     * 与 buildResult 接口类似，但是多传了一个字符串类型的参数 data。
     */
    @Deprecated
    @AnyProcess
    public String buildResultWithData(boolean success, String data, String message, Throwable exception) {
        try {
            JSONObject jo = new JSONObject();
            // An empty or null string is left out, so data stays an empty object; otherwise the
            // string sits under the key data.
            if (!TextUtils.isEmpty(data)) {
                jo.put("data", data);
            }
            return buildResult(success, jo, message, exception);
        } catch (Exception e) {
            AppBrandLogger.stacktrace(6, "SyncMsgCtrl", e.getStackTrace());
            return BridgeResults.buildErrorResult();
        }
    }


    @AnyProcess
    public String failResult(String errMsg) {
        ApiCallResult.Builder builder = ApiCallResult.Builder.fail(getApiName());
        return builder.message(errMsg).build().toString();
    }

    @AnyProcess
    public String errorResult(Throwable exception) {
        ApiCallResult.Builder builder = ApiCallResult.Builder.fail(getApiName());
        return builder.throwable(exception).build().toString();
    }

    @AnyProcess
    public String failResultWithData(String errMsg, JSONObject data) {
        ApiCallResult.Builder builder = ApiCallResult.Builder.fail(getApiName());
        builder.data(data);
        return builder.message(errMsg).build().toString();
    }

    /**
     * 同步接口构造回调数据
     *
     * @param success   是否成功
     * @param data      返回值 JSon 对象
     * @param message   错误消息
     * @param exception 异常
     */
    @AnyProcess
    public String buildResult(boolean success, JSONObject data, @Nullable String message, @Nullable Throwable exception) {
        // For both outcomes a non-empty message wins over the exception, which is attached only
        // when the message is empty; data is attached in every case.
        if (success) {
            ApiCallResult.Builder builder = ApiCallResult.Builder.success(getApiName());
            if (!TextUtils.isEmpty(message)) {
                builder.message(message);
            } else if (exception != null) {
                builder.throwable(exception);
            }
            builder.data(data);
            return builder.build().toString();
        }

        ApiCallResult.Builder builder = ApiCallResult.Builder.fail(getApiName());
        if (!TextUtils.isEmpty(message)) {
            builder.message(message);
        } else if (exception != null) {
            builder.throwable(exception);
        }
        builder.data(data);
        return builder.build().toString();
    }

}
