// Stand-in for the Flutter engine's view (a renderer, not rebuilt): a plain frame that draws nothing.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }

    public enum TransparencyMode {
        opaque,
        transparent
    }
}
