// Stand-in for the image library's cache directory helper (com.ss.android.image.d): b() names the folder of the
// main image disk cache, as Fresco's own default does.
package com.ss.android.image;

public class d {
    public static String b() {
        return "image_cache";
    }
}
