// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.g.a;

import com.bytedance.sdk.account.j.a_2;

/** The result of resetting a password: e the user, now signed in; h the error description. */
public class g {
    public a_2 e;
    public String h;
}
