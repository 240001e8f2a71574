// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): the session client the app listens to.
package com.bytedance.sdk.account.api;

/** Session client: a() adds a listener for session events, b() removes it. */
public interface e {
    void a(c_2 listener);

    void b(c_2 listener);
}
