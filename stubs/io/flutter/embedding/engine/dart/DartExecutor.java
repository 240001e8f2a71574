// Stand-in for the Flutter engine (a host program, not served): runs no Dart. It is the engine's messenger: the
// app's channel handlers are kept by name, and calls sent to the Dart side are answered notImplemented, as the
// engine answers when no Dart handler is listening.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private boolean executingDart;

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        executingDart = true;
    }

    public boolean isExecutingDart() {
        return executingDart;
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        if (callback != null) {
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
