// Stand-in for Anko's dimension facade under another obfuscated name (org.jetbrains.anko.b_2): a(ctx, dp) dip to pixels.
package org.jetbrains.anko;

import android.content.Context;

public class b_2 {
    public static int a(Context context, int value) { return DimensionsKt.dip(context, value); }
}
