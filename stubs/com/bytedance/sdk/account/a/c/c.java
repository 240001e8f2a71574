// Stand-in for the account SDK's open auth (com.bytedance.sdk.account.a and .b, sign-in): another app asks, by the extras
// of an intent, that this app's signed-in user authorise it; no sign-in service is rebuilt. Only the members the app calls.
package com.bytedance.sdk.account.a.c;

/** What the server says of the client asking: a its name, b its icon. */
public class c extends d {
    public String a;
    public String b;
}
