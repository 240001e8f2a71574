// Stand-in for the account SDK's open auth (com.bytedance.sdk.account.a and .b, sign-in): another app asks, by the extras
// of an intent, that this app's signed-in user authorise it; no sign-in service is rebuilt. Only the members the app calls.
package com.bytedance.sdk.account.a.c;

/** The signed-in user's standing for a request: a the ticket the later calls carry, b whether to authorise at once. */
public class e extends d {
    public String a;
    public boolean b;
}
