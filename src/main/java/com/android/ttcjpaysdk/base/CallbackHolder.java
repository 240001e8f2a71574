/*
 * Groups a nested callback interface that receives one JSONObject result.
 */
package com.android.ttcjpaysdk.base;

import org.json.JSONObject;

public interface CallbackHolder {
    interface JsonCallback {
        void onResult(JSONObject param);
    }
}
