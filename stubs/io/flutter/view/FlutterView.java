// Stand-in for the old Flutter view (a renderer, not rebuilt): a plain frame that draws nothing; it keeps its
// initial route.
package io.flutter.view;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    private String initialRoute;

    public FlutterView(Context context) {
        super(context);
    }

    public void setInitialRoute(String route) {
        initialRoute = route;
    }

    public String getInitialRoute() {
        return initialRoute;
    }

    public void destroy() {
    }
}
