// Stand-in for Anko's colour helper under its obfuscated name (org.jetbrains.anko.h): a(color, alpha) is the colour
// with that alpha (0-255).
package org.jetbrains.anko;

public class h {
    public static int a(int color, int alpha) { return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24); }
}
