// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): the types of its generated per-module indexes
// (BridgeIndex_*): a module's methods by event name.
package com.bytedance.sdk.bridge;

import java.util.HashMap;

public class MethodInfoMap extends HashMap<String, SubscriberMethodInfo> {
    public void putMethodInfo(String name, SubscriberMethodInfo info) {
        put(name, info);
    }

    public void addMethodInfo(String name, SubscriberMethodInfo info) {
        put(name, info);
    }
}
