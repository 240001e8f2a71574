// Stand-in for the account SDK's carrier one-key login (com.bytedance.sdk.account.platform): no carrier gateway is
// rebuilt; the SIM of this phone (TelephonyManager: operator and line number) stands for the carrier's answer, and
// signing in goes through the local account service. Only the members the app calls.
package com.bytedance.sdk.account.platform.a;

import android.os.Bundle;

/** Answer to the masked-number query: a with security_phone and net_type, or c with the error. */
public interface a_2 {
    void a(Bundle bundle);

    void c(b error);
}
