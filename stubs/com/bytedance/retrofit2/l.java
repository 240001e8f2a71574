// Stand-in for the metrics hook of a call of the client fork com.bytedance.retrofit2 (not served): c() closes the
// record of the request (TTNet's com.bytedance.ttnet.d.b) once its body has been read.
package com.bytedance.retrofit2;

public interface l {
    void c();
}
