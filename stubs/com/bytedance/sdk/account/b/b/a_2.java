// Stand-in for the account SDK's open auth (com.bytedance.sdk.account.a and .b, sign-in): another app asks, by the extras
// of an intent, that this app's signed-in user authorise it; no sign-in service is rebuilt. Only the members the app calls.
package com.bytedance.sdk.account.b.b;

import android.os.Bundle;
import android.text.TextUtils;
import com.bytedance.sdk.account.b.c.c;

/** Reads an intent's extras by their type and hands the request or answer to the handler; false when none is read. */
public class a_2 {
    public boolean a(int type, Bundle extras, com.bytedance.sdk.account.b.a.a_2 handler) {
        if (extras == null || handler == null) return false;
        if (type == c.TYPE_REQUEST) {
            c.a_2 request = new c.a_2();
            request.a(extras);
            if (TextUtils.isEmpty(request.clientKey)) return false;
            handler.a(request);
            return true;
        }
        if (type == c.TYPE_RESPONSE) {
            c.b response = new c.b();
            response.a(extras);
            handler.a(response);
            return true;
        }
        return false;
    }
}
