// Stand-in for SmartRouter's interceptor interface under its obfuscated name (com.bytedance.router.a.a_2):
// a(route) tells whether the interceptor applies to a route; a(context, route) runs it and returns true to stop the route.
package com.bytedance.router.a;

import android.content.Context;

import com.bytedance.router.c_2;

public interface a_2 {
    boolean a(c_2 route);

    boolean a(Context context, c_2 route);
}
