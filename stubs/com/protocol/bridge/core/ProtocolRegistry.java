// Stand-in for the Flutter protocol bridge's registry (com.protocol.bridge.core, a Flutter host library): the app
// registers the protocols the Dart side may call, by name. No Dart runs on this host, so nothing calls them.
package com.protocol.bridge.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProtocolRegistry {
    private static final ProtocolRegistry INSTANCE = new ProtocolRegistry();

    private final Map<String, Object> protocols = new ConcurrentHashMap<>();

    public static ProtocolRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String name, Object protocol) {
        protocols.put(name, protocol);
    }
}
