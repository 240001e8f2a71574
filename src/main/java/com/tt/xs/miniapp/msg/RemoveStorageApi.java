/*
 * Removes one entry from the host's external storage, keyed by the key field of the JSON params.
 * When removal returns false, the call fails with the key in the message.
 */
package com.tt.xs.miniapp.msg;

import com.tt.xs.frontendapiinterface.ApiHandler;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.option.callback.ApiHandlerCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveStorageApi extends ApiHandler {
    public RemoveStorageApi(String str, int i, ApiHandlerCallback callback) {
        super(str, i, callback);
    }

    @Override
    public String getApiName() {
        return "removeStorage";
    }

    @Override
    public void invoke() {
        try {
            String optString = new JSONObject(this.params).optString("key");
            // A missing key is passed on as well, since optString does not throw.
            if (this.host.getExternalStorage().remove(optString)) {
                onSuccess();
            } else {
                onFail(String.format("remove storage fail,key == %s", new Object[]{optString}));
            }
        } catch (JSONException e) {
            AppBrandLogger.stacktrace(6, "ApiHandler", e.getStackTrace());
            onFail(e);
        }
    }
}
