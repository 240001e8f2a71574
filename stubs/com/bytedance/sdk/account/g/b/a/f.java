// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.g.b.a;

import com.bytedance.sdk.account.api.a.d;
import com.bytedance.sdk.account.g.b.f.a_2;

/** Hears the answer to setting a first password, success or not. */
public interface f {
    void a(d<a_2> response);
}
