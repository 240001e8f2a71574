// Stand-in for SmartRouter's RouteManager, which the app reaches by reflection (account's RouteOpener) to open a
// route that an interceptor held back (the classroom's privacy safety notice opens the classroom once confirmed):
// getInstance(), and open(context, route), which opens the route again as h opens it, interceptors included.
package com.bytedance.router;

import android.content.Context;

public class RouteManager {
    private static final RouteManager INSTANCE = new RouteManager();

    static RouteManager getInstance() { return INSTANCE; }

    public void open(Context context, c_2 route) {
        h.open(new g(context, route.a()).a(route.j()), -1);
    }
}
