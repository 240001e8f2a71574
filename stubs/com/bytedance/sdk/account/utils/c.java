// Stand-in for the account host SDK (sign-in service, not served): a plain stand-in that lets the project's code run;
// where the SDK reports events (com.bytedance.sdk.account.utils.c).
package com.bytedance.sdk.account.utils;

import org.json.JSONObject;

public interface c {
    void a(String event, JSONObject params);

    void a(long userId, String ids);
}
