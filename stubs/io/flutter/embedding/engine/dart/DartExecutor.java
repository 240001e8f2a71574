// Stand-in for the Flutter engine (a host program, not served): runs no Dart. It is the engine's messenger: the
// app's channel handlers are kept by name, and calls sent to the Dart side are answered notImplemented, as the
// engine answers when no Dart handler is listening. The one answer it gives is the navigator's to a back: the app's
// Flutter screens ask their Dart side before a back (canBack on the app's common plugin channel), and Dart's navigator
// takes the back only with a route of its own to pop (the navigation channel's); with none, the root navigator lets
// the screen go, which the screen then closes.
package io.flutter.embedding.engine.dart;

import io.flutter.embedding.engine.systemchannels.NavigationChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final NavigationChannel navigation;
    private boolean executingDart;

    public DartExecutor(NavigationChannel navigation) {
        this.navigation = navigation;
    }

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        executingDart = true;
    }

    public boolean isExecutingDart() {
        return executingDart;
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        if (callback != null && "ev_common_plugin".equals(channel) && "canBack".equals(call.method)) {
            callback.success(new ArrayList<>(Collections.singletonList(navigation.canPop())));
        } else if (callback != null) {
            callback.notImplemented();
        }
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }
}
