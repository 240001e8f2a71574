// Stand-in for TTNet's handle of a running download (not served): a() aborts it.
package com.bytedance.frameworks.baselib.network.http.util;

import com.bytedance.retrofit2.b_2;

public class f {
    private volatile b_2<?> call;
    private volatile boolean aborted;

    /** aborts the download */
    public void a() {
        aborted = true;
        b_2<?> running = call;
        if (running != null) {
            running.e();
        }
    }

    public boolean b() {
        return aborted;
    }

    /** the call this handle aborts */
    public void a(b_2<?> call) {
        this.call = call;
        if (aborted) {
            call.e();
        }
    }
}
