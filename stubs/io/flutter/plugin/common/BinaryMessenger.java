// Stand-in for the Flutter engine (a host program, not served): the messenger between the app and the Dart side.
// No Dart code runs here, so nothing answers on the Dart side; handlers the app sets are kept by channel name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a method call to the Dart side; with no Dart side, the callback hears notImplemented. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);

    /** Keeps the app's handler for calls from the Dart side on this channel (null removes it). */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
