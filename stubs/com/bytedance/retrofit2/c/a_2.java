// Stand-in for the interceptor (Interceptor) of the client fork com.bytedance.retrofit2 (not served): sees each
// request before the client and the converted response after it.
package com.bytedance.retrofit2.c;

import com.bytedance.retrofit2.b.c;
import com.bytedance.retrofit2.w;

public interface a_2 {
    w intercept(a_3 chain) throws Exception;

    interface a_3 {
        /** the request as it stands */
        c a();

        /** hands the request to the next interceptor, in the end to the client */
        w a(c request) throws Exception;
    }
}
