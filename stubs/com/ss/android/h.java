// Stand-in for the account host SDK (sign-in service, not served): a plain stand-in that lets the project's code run;
// a header's name and value (com.ss.android.h), as the project's NameValue holds them.
package com.ss.android;

public final class h {
    private final String name;
    private final String value;

    public h(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String a() {
        return name;
    }

    public String b() {
        return value;
    }
}
