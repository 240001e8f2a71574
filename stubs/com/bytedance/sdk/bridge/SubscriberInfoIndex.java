// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): the types of its generated per-module indexes
// (BridgeIndex_*), which map each bridge event to the module class and method that answer it.
package com.bytedance.sdk.bridge;

import java.util.Map;

public interface SubscriberInfoIndex {
    void getSubscriberInfoMap(Map<Class<?>, MethodInfoMap> allMap, String domainName);

    void getSubscriberClassMap(Map<String, Class<?>> allMap);
}
