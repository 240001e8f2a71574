// Stand-in for the account SDK's carrier one-key login (com.bytedance.sdk.account.platform): no carrier gateway is
// rebuilt; the SIM of this phone (TelephonyManager: operator and line number) stands for the carrier's answer, and
// signing in goes through the local account service. Only the members the app calls.
package com.bytedance.sdk.account.platform.a;

import org.json.JSONObject;

/** A failed sign-in answer that carries the server's data i (a local sign-in has none). */
public class f extends b {
    public JSONObject i;

    public f(String code, String message) {
        super(code, message);
    }
}
