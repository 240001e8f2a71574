// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.g.b.a;

import com.bytedance.sdk.account.api.a.d;

/** Hears the answer to changing a password: d() on success, a() on failure. */
public abstract class b {
    public abstract void d(d<com.bytedance.sdk.account.g.a.b> response);

    public abstract void a(d<com.bytedance.sdk.account.g.a.b> response, int errorCode);
}
