// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.mobile.call.callback;

import com.bytedance.sdk.account.api.call.ApiResponse;
import com.bytedance.sdk.account.mobile.query.SendCodeResult;

public interface SendCodeCallback {
    void onSuccess(ApiResponse<SendCodeResult> response);
    void onError(ApiResponse<SendCodeResult> response, int errorNo);
}
