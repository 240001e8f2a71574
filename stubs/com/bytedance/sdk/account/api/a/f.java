// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.api.a;

/** The answer to a code check: a() the ticket that proves it, g the error description. */
public class f extends b {
    public String ticket;
    public String g;

    public String a() {
        return ticket;
    }
}
