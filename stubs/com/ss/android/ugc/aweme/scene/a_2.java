// Stand-in for the Scene library's activity lookup (com.ss.android.ugc.aweme.scene, obfuscated a_2.a): the
// Activity that a context is, or wraps through ContextWrappers; null when there is none.
package com.ss.android.ugc.aweme.scene;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class a_2 {
    private a_2() {
    }

    public static Activity a(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }
}
