/*
 * Single shared instance whose event method accepts its arguments and does nothing.
 */
package com.squareup.a;

import androidx.annotation.NonNull;

public final class b {

    @NonNull public static final b a = new b();

    private b() {

    }

    public void a(@NonNull Object event, @NonNull String s) {
    }
}
