// Stand-in for the account host SDK (sign-in service, not served): a plain stand-in that lets the project's code run;
// its Retrofit interceptor (com.ss.android.a.d.a_2): puts the session token on requests to the token hosts and
// takes a new one from their answers (com.ss.android.token.c).
package com.ss.android.a.d;

import com.bytedance.retrofit2.b.b;
import com.bytedance.retrofit2.w;
import com.ss.android.token.c;

import java.util.ArrayList;
import java.util.List;

public class a_2 implements com.bytedance.retrofit2.c.a_2 {
    @Override
    public w intercept(a_3 chain) throws Exception {
        com.bytedance.retrofit2.b.c request = chain.a();
        String token = c.a();
        if (token != null && c.b(request.b())) {
            List<b> headers = new ArrayList<>(request.c());
            headers.add(new b(c.TOKEN_HEADER, token));
            request = request.l().a(headers).a();
        }
        w response = chain.a(request);
        if (response != null && response.a() != null) {
            c.a(response.a().a(), response.c(), false, null);
        }
        return response;
    }
}
