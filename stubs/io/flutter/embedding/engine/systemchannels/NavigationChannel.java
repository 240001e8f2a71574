// Stand-in for the Flutter engine's navigation channel (a host program, not served): keeps the stack of routes
// the app pushed, which stands for the Dart navigator's (no Dart navigator runs): it can pop only a route pushed above
// its first one.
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

    /** Whether the navigator has a route of its own to pop; with none, Dart's root navigator pops the screen. */
    public boolean canPop() {
        return routes.size() > 1;
    }

    /** The route on top, or null. */
    public String currentRoute() {
        return routes.peek();
    }
}
