// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): a session event; a is its type (2: the session
// expired).
package com.bytedance.sdk.account.api;

public class b_2 {
    public final int a;

    public b_2(int type) {
        a = type;
    }
}
