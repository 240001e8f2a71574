package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Generated file. The plugins of the app's Flutter module, registered by the engine when it is
 * created.
 */
@Keep
public final class GeneratedPluginRegistrant {
  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(com.edu.evcommon.EvCommonPlugin.getInstance());
    flutterEngine.getPlugins().add(new com.edu.monitor.MonitorPlugin());
    flutterEngine.getPlugins().add(new com.bytedance.image.resource.ImagePlugin());
  }
}
