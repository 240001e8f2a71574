// Stand-in for the image monitor's entry (com.f.a.d): a(listener) sets where image logs go.
package com.f.a;

public class d {
    private static volatile i listener;

    public static void a(i value) { listener = value; }

    static i a() { return listener; }
}
