// Stand-in for TTNet's legacy plain HTTP header (not served).
package com.ss.android.http.legacy.a;

import com.ss.android.http.legacy.b_2;

public class a_2 implements b_2 {
    private final String name;
    private final String value;

    public a_2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String b() {
        return name;
    }

    @Override
    public String c() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
