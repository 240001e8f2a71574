// Stand-in for SmartRouter's Router facade: build, buildRoute and route give a builder for a route string; open opens one.
package com.bytedance.router;

import android.content.Context;

public class Router {
    public static RouteBuilder buildRoute(Context context, String url) { return new RouteBuilder(context, url); }

    public static RouteBuilder build(Context context, String url) { return new RouteBuilder(context, url); }

    public static RouteBuilder route(Context context, String url) { return new RouteBuilder(context, url); }

    public static void open(Context context, String url) { new RouteBuilder(context, url).open(); }
}
