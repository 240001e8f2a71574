// Stand-in for TTNet's legacy name-value pair of a form or query (not served).
package com.ss.android.http.legacy.a;

public class c {
    private final String name;
    private final String value;

    public c(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** the name */
    public String a() {
        return name;
    }

    /** the value */
    public String b() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
