// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.g.b.a;

import com.bytedance.sdk.account.api.a.b;
import com.bytedance.sdk.account.api.a.f;

/** Hears the answer to checking a code: e() on success, a() on failure. */
public abstract class h {
    public abstract void e(b response);

    public abstract void a(f response, int errorCode);
}
