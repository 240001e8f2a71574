// Stand-in for the Flutter engine (a host program, not served): told when the engine starts or stops drawing.
package io.flutter.embedding.engine.renderer;

public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
