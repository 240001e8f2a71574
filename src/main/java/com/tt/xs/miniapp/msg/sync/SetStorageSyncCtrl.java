/*
 * Stores one key and value synchronously through the context's external storage for
 * setStorageSync.
 */
package com.tt.xs.miniapp.msg.sync;

import com.tt.xs.miniapphost.AppBrandLogger;

import java.io.IOException;

import org.json.JSONObject;

public class SetStorageSyncCtrl extends SyncMsgCtrl {
    public SetStorageSyncCtrl(String params) {
        super(params);
    }

    @Override
    public String execute() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString turns absent key, data or dataType fields into empty strings, which are
            // passed to setStorage as they are.
            String key = jsonObject.optString("key");
            String data = jsonObject.optString("data");
            String dataType = jsonObject.optString("dataType");
            context.getExternalStorage().setStorage(key, data, dataType);
            return successResult();
        } catch (IOException e) {
            return failResult(e.getMessage());
        } catch (Exception e) {
            AppBrandLogger.stacktrace(6, TAG, e.getStackTrace());
            return errorResult(e);
        }
    }

    @Override
    public String getApiName() {
        return "setStorageSync";
    }

    private static final String TAG = "tma_SetStorageSyncCtrl";

}
