// Stand-in for the account SDK's open auth (com.bytedance.sdk.account.a and .b, sign-in): another app asks, by the extras
// of an intent, that this app's signed-in user authorise it; no sign-in service is rebuilt. Only the members the app calls.
package com.bytedance.sdk.account.b.c;

import android.os.Bundle;

/** A request another app hands in: the calling app's package and its activity that hears the answer. */
public abstract class a_2 {
    public String callerPackage;
    public String callerLocalEntry;

    public void a(Bundle bundle) {
        callerPackage = bundle.getString("_bytedance_params_from_package");
        callerLocalEntry = bundle.getString("_bytedance_params_caller_local_entry");
    }
}
