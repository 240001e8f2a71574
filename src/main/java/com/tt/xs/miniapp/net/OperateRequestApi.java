/*
 * Handles operateRequestTask: it reads a task id and an operation type, and for "abort" cancels
 * that id in both request managers.
 */
package com.tt.xs.miniapp.net;

import android.text.TextUtils;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.NativeModule;

import org.json.JSONObject;

/**
 * 操作请求
 * operateRequestTask
 */
public class OperateRequestApi extends NativeModule {

    public OperateRequestApi(MiniAppContext apiContext) {
        super(apiContext);
    }

    @Override
    public <T> String handle(String params, NativeModule.ApiCallback<T> callback) throws Exception {
        JSONObject paramsObj = new JSONObject(params);
        // A missing requestTaskId becomes 0 through optInt.
        int requestTaskId = paramsObj.optInt("requestTaskId");
        String operationType = paramsObj.optString("operationType");
        // Any operation type other than "abort" does nothing, and the call still returns null.
        if (TextUtils.equals(operationType, "abort")) {
            miniAppContext.getRequestManager().abort(Integer.valueOf(requestTaskId));
            miniAppContext.getRequestManagerV2().abort(Integer.valueOf(requestTaskId));
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "operateRequestTask";
    }

}
