// Stand-in for SmartRouter's RouteBuilder, the plain name of the route builder g.
package com.bytedance.router;

import android.content.Context;

public class RouteBuilder extends g {
    RouteBuilder(Context context, String url) { super(context, url); }
}
