// Stand-in for the account SDK's carrier one-key login (com.bytedance.sdk.account.platform): no carrier gateway is
// rebuilt; the SIM of this phone (TelephonyManager: operator and line number) stands for the carrier's answer, and
// signing in goes through the local account service. Only the members the app calls.
package com.bytedance.sdk.account.platform.a;

/** A failed carrier answer: b the error code, c the message. */
public class b {
    public String b;
    public String c;

    public b(String code, String message) {
        this.b = code;
        this.c = message;
    }
}
