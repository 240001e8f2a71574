// Stand-in for SmartRouter's SmartRouter facade: buildRoute gives a builder for a route string.
package com.bytedance.router;

import android.content.Context;

public class SmartRouter {
    public static RouteBuilder buildRoute(Context context, String url) { return new RouteBuilder(context, url); }
}
