package com.tt.xs.miniapp.route;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.util.MpTimeLineReporter;

/**
 * A running game's route events (a MiniAppContext service): its view made, its package loaded and its first frame,
 * as points of the launch timeline.
 */
public class RouteEventController {
    private final MiniAppContext context;

    public RouteEventController(MiniAppContext context) {
        this.context = context;
    }

    private void point(String name) {
        context.getService(MpTimeLineReporter.class).addPoint(name);
    }

    public void onCreate() {
        point("route_create");
    }

    public void onLoadComplete() {
        point("route_load_complete");
    }

    public void onFirstFrame() {
        point("route_first_frame");
    }
}
