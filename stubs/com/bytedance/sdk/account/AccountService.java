// Stand-in for the account SDK's account service (com.bytedance.sdk.account.AccountService), outside code that can't be
// had: the type an AppEnvironment hands out as its account service; no member of it is called.
package com.bytedance.sdk.account;

public interface AccountService {
}
