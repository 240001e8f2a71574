// Stand-in for the Flutter engine (a host program, not rebuilt): no Dart VM and no drawing. It holds the
// messenger, the renderer, the navigation and text input channels and the plugins; like the engine, it
// registers the app's generated plugin list (io.flutter.plugins.GeneratedPluginRegistrant) when it is there.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;
import io.flutter.embedding.engine.systemchannels.TextInputChannel;

public class FlutterEngine {
    private final NavigationChannel navigationChannel = new NavigationChannel();
    private final DartExecutor dartExecutor = new DartExecutor(navigationChannel);
    private final FlutterRenderer renderer = new FlutterRenderer();
    private final TextInputChannel textInputChannel = new TextInputChannel();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(app, dartExecutor));
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class).invoke(null, this);
        } catch (ReflectiveOperationException e) {
            // no generated plugin list: the engine runs without plugins
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public FlutterRenderer getRenderer() {
        return renderer;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    public TextInputChannel getTextInputChannel() {
        return textInputChannel;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }
}
