// Stand-in for the account SDK's carrier one-key login (com.bytedance.sdk.account.platform): no carrier gateway is
// rebuilt; the SIM of this phone (TelephonyManager: operator and line number) stands for the carrier's answer, and
// signing in goes through the local account service. Only the members the app calls.
package com.bytedance.sdk.account.api.d;

import com.bytedance.sdk.account.api.a.b;

/** The answer to a carrier sign-in: s the signed-in user. */
public class c extends b {
    public com.bytedance.sdk.account.j.a_2 s;
}
