// Stand-in for TTNet's request interceptor of the Retrofit builders (not served): a request marked @AddCommonParam
// gets the app's common query params through the callback the app registered with TTNetInit (TtNetHelper).
package com.bytedance.frameworks.baselib.network.http.b;

import com.bytedance.frameworks.baselib.network.http.e;
import com.bytedance.retrofit2.c.a_2;
import com.bytedance.retrofit2.w;

public class c implements a_2 {
    @Override
    public w intercept(a_3 chain) throws Exception {
        com.bytedance.retrofit2.b.c request = chain.a();
        e.b<com.bytedance.ttnet.d.b> callback = e.netCallback();
        if (request.f() && callback != null) {
            String url = callback.a(request.b(), true);
            if (url != null && !url.equals(request.b())) {
                request = request.l().a(url).a();
            }
        }
        return chain.a(request);
    }
}
