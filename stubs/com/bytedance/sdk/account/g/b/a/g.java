// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.g.b.a;

import com.bytedance.sdk.account.api.a.d;
import com.bytedance.sdk.account.g.a.i;

/** Hears the answer to a password sign-in: d() on success, a() on failure. */
public interface g {
    void d(d<i> response);

    void a(d<i> response, int errorCode);
}
