// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.mobile.query;

import com.bytedance.sdk.account.j.a_2;
import org.json.JSONObject;

public class QuickLoginResult {
    public String mobile;
    public a_2 userInfo;
    public String errorDescription;
    /** The answer as the server sent it; a local sign-in has none. */
    public JSONObject rawJson;
}
