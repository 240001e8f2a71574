// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.g.a;

import com.bytedance.sdk.account.j.a_2;
import org.json.JSONObject;

/** The result of a password sign-in: u the user, h the error description, k the raw answer. */
public class i {
    public a_2 u;
    public String h;
    public JSONObject k;
}
