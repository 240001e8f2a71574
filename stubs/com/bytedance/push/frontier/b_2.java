// Stand-in for the push SDK (com.bytedance.push and its com.ss.android message classes): no push server is reached;
// the concrete push service receives a message as an Intent and the app shows it. Only the members the app calls.
package com.bytedance.push.frontier;

import android.content.Context;

/** The long-lived push connection; the stand-in keeps the session it would sign in with. */
public class b_2 {
    private static volatile b_2 instance;
    private volatile String sessionKey;

    public static b_2 a(Context context) {
        if (instance == null) {
            synchronized (b_2.class) {
                if (instance == null) instance = new b_2();
            }
        }
        return instance;
    }

    /** Connects with the session. */
    public void a(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /** The session changed. */
    public void b(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String sessionKey() {
        return sessionKey;
    }
}
