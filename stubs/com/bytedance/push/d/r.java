// Stand-in for the push SDK (com.bytedance.push and its com.ss.android message classes): no push server is reached;
// the concrete push service receives a message as an Intent and the app shows it. Only the members the app calls.
package com.bytedance.push.d;

import android.content.Context;
import com.bytedance.push.PushBody;

/** Handles a tap on a push notification. */
public interface r {
    Object a(Context context, int from, PushBody body);
}
