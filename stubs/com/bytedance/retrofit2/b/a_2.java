// Stand-in for the client interface of the client fork com.bytedance.retrofit2 (not served): sends one request and
// returns the raw response. TTNet's implementation is com.bytedance.ttnet.f.c().
package com.bytedance.retrofit2.b;

import java.io.IOException;

public interface a_2 {
    d a(c request) throws IOException;

    /** hands the client to r for each call */
    interface a_3 {
        a_2 a();
    }
}
