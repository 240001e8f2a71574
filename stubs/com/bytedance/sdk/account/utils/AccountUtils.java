// Stand-in for the account SDK's account helpers (com.bytedance.sdk.account.utils.AccountUtils), outside code that
// can't be had: the type an AppEnvironment hands out as its account helpers; no member of it is called.
package com.bytedance.sdk.account.utils;

public interface AccountUtils {
}
