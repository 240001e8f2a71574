// Stand-in for the Flutter engine's navigation channel (a host program, not served): keeps the stack of routes
// the app pushed; no Dart navigator runs.
package io.flutter.embedding.engine.systemchannels;

import java.util.ArrayDeque;
import java.util.Deque;

public class NavigationChannel {
    private final Deque<String> routes = new ArrayDeque<>();

    public void setInitialRoute(String initialRoute) {
        routes.clear();
        routes.push(initialRoute);
    }

    public void pushRoute(String route) {
        routes.push(route);
    }

    public void popRoute() {
        routes.poll();
    }

    /** The route on top, or null. */
    public String currentRoute() {
        return routes.peek();
    }
}
