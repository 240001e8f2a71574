// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): listener for session events.
package com.bytedance.sdk.account.api;

public interface c_2 {
    void a(b_2 event);
}
