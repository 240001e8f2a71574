// Stand-in for the account SDK's open auth (com.bytedance.sdk.account.a and .b, sign-in): another app asks, by the extras
// of an intent, that this app's signed-in user authorise it; no sign-in service is rebuilt. Only the members the app calls.
package com.bytedance.sdk.account.b.a;

/** Hears what an intent handed in: a request, or an answer. */
public interface a_2 {
    void a(com.bytedance.sdk.account.b.c.a_2 request);

    void a(com.bytedance.sdk.account.b.c.b response);
}
