// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.api.a;

/** An answer of the account service: c success, f error code, h error message. */
public class b {
    public boolean c;
    public int f;
    public String h;
}
