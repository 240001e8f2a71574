// Stand-in for the account SDK's open auth (com.bytedance.sdk.account.a and .b, sign-in): another app asks, by the extras
// of an intent, that this app's signed-in user authorise it; no sign-in service is rebuilt. Only the members the app calls.
package com.bytedance.sdk.account.a.c;

/** An open-auth answer of the server: g success, h the error code, i its description. */
public class d {
    public boolean g;
    public int h;
    public String i;
}
