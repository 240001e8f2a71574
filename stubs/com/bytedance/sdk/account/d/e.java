// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.d;

import android.content.Context;
import com.bytedance.sdk.account.api.f;
import com.bytedance.sdk.account.impl.LocalAccountService;

/**
 * The account SDK's entry: a() the session, b() the service. The local service has no server session, so no session
 * event is ever sent to the listeners the session keeps.
 */
public class e implements com.bytedance.sdk.account.api.e {
    private final java.util.List<com.bytedance.sdk.account.api.c_2> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    private static final e INSTANCE = new e();

    public static e a(Context context) {
        return INSTANCE;
    }

    public static f b(Context context) {
        return LocalAccountService.get();
    }

    private volatile String userInfoUpdateMode = "";

    /** How the signed-in user's info is kept fresh (the app asks for "polling"). */
    public void a(String mode) {
        userInfoUpdateMode = mode == null ? "" : mode;
    }

    /** Whether someone is signed in. */
    public boolean a() {
        return b() != 0;
    }

    /** The signed-in user's id, 0 when no one is signed in. */
    public long b() {
        return LocalAccountService.get().currentUserId();
    }

    @Override
    public void a(com.bytedance.sdk.account.api.c_2 listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void b(com.bytedance.sdk.account.api.c_2 listener) {
        listeners.remove(listener);
    }
}
