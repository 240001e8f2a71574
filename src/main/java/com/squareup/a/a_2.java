/*
 * Static entry points that do nothing: a() returns the shared b instance, the plugin method
 * ignores its argument, and the context check returns false.
 */
package com.squareup.a;

import android.content.Context;

import androidx.annotation.NonNull;

@SuppressWarnings("unused")
public final class a_2 {

    @NonNull
    public static b a() {
        return b.a;
    }

    public static void a(a_3 plugin) {

    }


    public static boolean a(@NonNull Context context) {
        return false;
    }

    public interface a_3 {
    }
}
