// Stand-in for the Helium engine's script inspector (com.lanrotec.v8_inspect.Inspect): remote debugging of the game's
// scripts needs the engine's V8, so it only keeps the debug URL and the isolates it was told of.
package com.lanrotec.v8_inspect;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class Inspect {
    private static volatile String remoteDebugUrl;
    private static final Set<String> isolates = new CopyOnWriteArraySet<>();

    private Inspect() {
    }

    public static void setRemoteDebugURL(String url) {
        remoteDebugUrl = url;
    }

    public static void start() {
    }

    public static void onNewIsolate(String title, String uuid) {
        isolates.add(uuid);
    }

    public static void setDevToolConnectCallback(Runnable callback) {
    }

    public static void onDispose(String uuid) {
        isolates.remove(uuid);
    }
}
