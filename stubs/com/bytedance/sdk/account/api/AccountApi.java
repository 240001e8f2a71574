// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.mobile.call.callback.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.call.callback.SendCodeCallback;

public interface AccountApi {
    /** Sends a sign-in code by SMS to the phone number. */
    void sendCode(String mobile, SendCodeCallback callback);

    /** Signs in (and signs up a new number) with the code sent to it. */
    void quickLogin(String mobile, String code, String captcha, QuickLoginCallback callback);
}
