// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.g.b.a;

import com.bytedance.sdk.account.api.a.b;
import com.bytedance.sdk.account.api.a.d;
import com.bytedance.sdk.account.g.a.h;

/** Hears the answer to sending a code: e() then d() on success, a() on failure. */
public abstract class e {
    @SuppressWarnings("unchecked")
    public void e(b response) {
        d((d<h>) response);
    }

    public abstract void d(d<h> response);

    public abstract void a(d<h> response, int errorCode);
}
