// Stand-in for SmartRouter's RouteBuilder, the plain name of the route builder g.
package com.bytedance.router;

import android.content.Context;

public class RouteBuilder extends g {
    RouteBuilder(Context context, String url) { super(context, url); }

    // withParam keeps the plain name's type, so a chain started with Router.buildRoute stays a RouteBuilder
    @Override public RouteBuilder withParam(String key, String value) { super.withParam(key, value); return this; }
    @Override public RouteBuilder withParam(String key, int value) { super.withParam(key, value); return this; }
    @Override public RouteBuilder withParam(String key, long value) { super.withParam(key, value); return this; }
    @Override public RouteBuilder withParam(String key, boolean value) { super.withParam(key, value); return this; }
    @Override public RouteBuilder withParam(String key, float value) { super.withParam(key, value); return this; }
    @Override public RouteBuilder withParam(String key, double value) { super.withParam(key, value); return this; }
    @Override public RouteBuilder withParam(String key, java.io.Serializable value) { super.withParam(key, value); return this; }
    @Override public RouteBuilder withParam(String key, android.os.Parcelable value) { super.withParam(key, value); return this; }
    @Override public RouteBuilder withParam(String key, android.os.Bundle value) { super.withParam(key, value); return this; }
    @Override public RouteBuilder withParam(String key, java.util.ArrayList<String> value) { super.withParam(key, value); return this; }
}
