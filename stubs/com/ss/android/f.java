// Stand-in for the account host SDK (sign-in service, not served): a plain stand-in that lets the project's code run;
// what the SDK asks of its host app (com.ss.android.f): API host, context, network, event reports, verifiers.
package com.ss.android;

import android.content.Context;

public interface f {
    /** the API host */
    String a();

    Context b();

    /** the network the SDK sends its requests through */
    com.bytedance.sdk.account.h_2 c();

    /** where the SDK reports its events */
    com.bytedance.sdk.account.utils.c d();

    boolean e();

    boolean f();

    com.ss.android.a.a.a_2 g();

    com.ss.android.a.c.a_2 h();

    /** true on a local (development) channel */
    boolean i();
}
