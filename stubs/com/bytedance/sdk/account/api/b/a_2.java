// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.api.b;

import com.bytedance.sdk.account.api.a.b;

/** Hears an answer: e() on success, a() on failure with the error code. */
public abstract class a_2<T extends b> {
    public abstract void e(T response);

    public abstract void a(T response, int errorCode);
}
