// Stand-in for the account SDK's open auth (com.bytedance.sdk.account.a and .b, sign-in): another app asks, by the extras
// of an intent, that this app's signed-in user authorise it; no sign-in service is rebuilt. Only the members the app calls.
package com.bytedance.sdk.account.b.c;

import android.os.Bundle;

/** The authorisation request and its answer. */
public class c {
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_RESPONSE = 2;

    /** The request: the client's key, the scopes it asks for, e its state (handed back as it came), j the scopes granted. */
    public static class a_2 extends com.bytedance.sdk.account.b.c.a_2 {
        public String clientKey;
        public String scope;
        public String e;
        public String j;

        @Override
        public void a(Bundle bundle) {
            super.a(bundle);
            clientKey = bundle.getString("_bytedance_params_client_key");
            scope = bundle.getString("_bytedance_params_scope");
            e = bundle.getString("_bytedance_params_state");
        }
    }

    /** The answer: d the authorisation code, e the request's state, f the scopes granted. */
    public static class b extends com.bytedance.sdk.account.b.c.b {
        public String d;
        public String e;
        public String f;

        @Override
        public void b(Bundle bundle) {
            super.b(bundle);
            bundle.putString("_bytedance_params_authcode", d);
            bundle.putString("_bytedance_params_state", e);
            bundle.putString("_bytedance_params_granted_permission", f);
        }
    }
}
