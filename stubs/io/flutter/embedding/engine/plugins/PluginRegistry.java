// Stand-in for the Flutter engine's plugin registry (a host program, not served): attaches each added plugin to
// the engine's messenger.
package io.flutter.embedding.engine.plugins;

import java.util.ArrayList;
import java.util.List;

public class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }

    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        for (FlutterPlugin plugin : plugins) {
            if (pluginClass.isInstance(plugin)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return plugins.toString();
    }
}
