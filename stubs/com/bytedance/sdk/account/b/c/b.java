// Stand-in for the account SDK's open auth (com.bytedance.sdk.account.a and .b, sign-in): another app asks, by the extras
// of an intent, that this app's signed-in user authorise it; no sign-in service is rebuilt. Only the members the app calls.
package com.bytedance.sdk.account.b.c;

import android.os.Bundle;

/** An answer to the calling app: a the error code (0 success), b the error message, c extra values. */
public class b {
    public int a;
    public String b;
    public Bundle c;

    public void a(Bundle bundle) {
        a = bundle.getInt("_bytedance_params_error_code");
        b = bundle.getString("_bytedance_params_error_msg");
        c = bundle.getBundle("_bytedance_params_extra");
    }

    /** Writes the answer into the extras the calling app reads. */
    public void b(Bundle bundle) {
        bundle.putInt("_bytedance_params_type", com.bytedance.sdk.account.b.c.c.TYPE_RESPONSE);
        bundle.putInt("_bytedance_params_error_code", a);
        bundle.putString("_bytedance_params_error_msg", b);
        if (c != null) bundle.putBundle("_bytedance_params_extra", c);
    }
}
