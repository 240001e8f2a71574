// Stand-in for Anko's dimension facade under its obfuscated name (org.jetbrains.anko.g), as Java and Kotlin callers
// use it: a(ctx, dp) dip to pixels, b(ctx, sp) sp to pixels.
package org.jetbrains.anko;

import android.content.Context;

public class g {
    public static int a(Context context, int value) { return DimensionsKt.dip(context, value); }

    public static int a(Context context, float value) { return DimensionsKt.dip(context, value); }

    public static int b(Context context, int value) { return DimensionsKt.sp(context, value); }

    public static int b(Context context, float value) { return DimensionsKt.sp(context, value); }
}
