// Stand-in for two static switches that the Fresco fork's SimpleDraweeView holds (SimpleDraweeView.a(boolean) and
// b(boolean)) and the served Fresco's SimpleDraweeView lacks: the switches are kept; nothing in the served Fresco
// reads them.
package com.facebook.drawee.view;

public class SimpleDraweeViewSwitches {
    private static volatile boolean a;
    private static volatile boolean b;

    public static void a(boolean value) { a = value; }

    public static void b(boolean value) { b = value; }
}
