// Stand-in for TTNet's request interceptor of the Retrofit builders (not served). TTNet adds its common query
// params to a request marked @AddCommonParam through the hook the app registers (TtNetHelper); the stand-in sends
// the request as the service method built it.
package com.bytedance.frameworks.baselib.network.http.b;

import com.bytedance.retrofit2.c.a_2;
import com.bytedance.retrofit2.w;

public class c implements a_2 {
    @Override
    public w intercept(a_3 chain) throws Exception {
        return chain.a(chain.a());
    }
}
