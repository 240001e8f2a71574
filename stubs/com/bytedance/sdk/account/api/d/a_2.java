// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.api.d;

import com.bytedance.sdk.account.api.a.b;

/** The answer to re-enabling an account in its cooling-off period: g the message. */
public class a_2 extends b {
    public String g;
}
