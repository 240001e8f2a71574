// Stand-in for the account SDK's carrier one-key login (com.bytedance.sdk.account.platform): no carrier gateway is
// rebuilt; the SIM of this phone (TelephonyManager: operator and line number) stands for the carrier's answer, and
// signing in goes through the local account service. Only the members the app calls.
package com.bytedance.sdk.account.platform;

import android.content.Context;

/** Answer to a carrier sign-in: a(info) with the signed-in user, or a(error). */
public abstract class c {
    protected final Context context;

    public c(Context context) {
        this.context = context;
    }

    public abstract void a(com.bytedance.sdk.account.api.d.c info);

    public abstract void a(com.bytedance.sdk.account.platform.a.b error);
}
