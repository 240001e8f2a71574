// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.g.b.a;

import com.bytedance.sdk.account.api.a.b;
import com.bytedance.sdk.account.g.a.g;

/** Hears the answer to resetting a password: e() on success, a() on failure. */
public interface d {
    void e(b response);

    void d(com.bytedance.sdk.account.api.a.d<g> response);

    void a(com.bytedance.sdk.account.api.a.d<g> response, int errorCode);
}
