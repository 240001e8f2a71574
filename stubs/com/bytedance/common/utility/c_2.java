// Stand-in for the ByteDance baselib app-clone check under its obfuscated name (com.bytedance.common.utility.c_2):
// a(ctx) tells whether the app runs from a data folder other than its own (a multi-open / app-clone host).
package com.bytedance.common.utility;

import android.content.Context;

public class c_2 {
    public static boolean a(Context context) {
        if (context == null) return false;
        String dir = context.getFilesDir().getAbsolutePath();
        String pkg = context.getPackageName();
        return !dir.contains(pkg);
    }
}
