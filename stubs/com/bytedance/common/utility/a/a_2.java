// Stand-in for the ByteDance baselib clipboard helper under its obfuscated name (com.bytedance.common.utility.a.a_2),
// as callers use it: a(ctx, label, text) puts plain text on the system clipboard.
package com.bytedance.common.utility.a;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class a_2 {
    public static void a(Context context, CharSequence label, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
