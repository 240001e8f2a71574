// Stand-in for the account SDK's open auth (com.bytedance.sdk.account.a and .b, sign-in): another app asks, by the extras
// of an intent, that this app's signed-in user authorise it; no sign-in service is rebuilt. Only the members the app calls.
package com.bytedance.sdk.account.a.b.a;

import com.bytedance.sdk.account.b.c.c;

public class a_2 {
    /** The scopes an authorisation of the request grants: those it asks for. */
    public static String a(c.a_2 request) {
        return request == null ? null : request.scope;
    }
}
