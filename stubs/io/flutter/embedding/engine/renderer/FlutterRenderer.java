// Stand-in for the Flutter engine's renderer (a renderer, not rebuilt): it draws nothing; it keeps the display
// listeners and hands out an empty frame.
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

public class FlutterRenderer {
    private final Set<FlutterUiDisplayListener> listeners = new HashSet<>();

    public void addIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.add(listener);
    }

    public void removeIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.remove(listener);
    }

    /** The last frame: nothing is drawn, so a 1x1 empty bitmap. */
    public Bitmap getBitmap() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
