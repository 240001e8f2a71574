// Stand-in for the account SDK's carrier one-key login (com.bytedance.sdk.account.platform): no carrier gateway is
// rebuilt; the SIM of this phone (TelephonyManager: operator and line number) stands for the carrier's answer, and
// signing in goes through the local account service. Only the members the app calls.
package com.bytedance.sdk.account.platform.api;

import com.bytedance.sdk.account.platform.a.a_2;

/** Carrier one-key login: a() the carrier ("mobile", "unicom", "telecom" or ""), a(cb) the masked number, b(cb) sign in. */
public interface d {
    String a();

    void a(a_2 callback);

    void b(com.bytedance.sdk.account.platform.c callback);
}
