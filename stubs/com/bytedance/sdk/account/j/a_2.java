// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.j;

/** The signed-in user: a user id, g session key, h masked phone, k whether a password is set. */
public class a_2 {
    public long a;
    public String g;
    public String h;
    public boolean k;
}
