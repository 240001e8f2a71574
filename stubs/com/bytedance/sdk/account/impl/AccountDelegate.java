// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.impl;

import android.content.Context;
import com.bytedance.sdk.account.api.AccountApi;

public class AccountDelegate {
    public static AccountApi createAccountApi(Context context) {
        return LocalAccountService.get();
    }
}
