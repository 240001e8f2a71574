// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.api.a;

/** Hears an answer, success or not. */
public abstract class a_2<T extends b> {
    public abstract void a(T response);
}
