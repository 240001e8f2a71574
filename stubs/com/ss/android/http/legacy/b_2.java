// Stand-in for TTNet's legacy HTTP header interface (not served).
package com.ss.android.http.legacy;

public interface b_2 {
    /** the header's name */
    String b();

    /** the header's value */
    String c();
}
