// Stand-in for the plugin framework Mira's process helper (com.bytedance.mira.b.h): b() the app's main process, c() a
// plugin process (named "<package>:plugin...").
package com.bytedance.mira.b;

import android.app.Application;
import android.content.Context;

public class h {
    public static boolean b(Context context) {
        return context != null && context.getPackageName().equals(Application.getProcessName());
    }

    public static boolean c(Context context) {
        String name = Application.getProcessName();
        return context != null && name != null && name.startsWith(context.getPackageName() + ":plugin");
    }
}
