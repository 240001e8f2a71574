// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): the types of its generated per-module indexes
// (BridgeIndex_*): one bridge method with its event name, privilege, call mode and parameters.
package com.bytedance.sdk.bridge;

import java.lang.reflect.Method;

public class SubscriberMethodInfo {
    public final Method method;
    public final String name;
    public final String privilege;
    public final String syncType;
    public final ParamInfo[] params;

    public SubscriberMethodInfo(Method method, String name, String privilege, String syncType, ParamInfo[] params) {
        this.method = method;
        this.name = name;
        this.privilege = privilege;
        this.syncType = syncType;
        this.params = params;
    }

    /** The call mode: "SYNC" or "ASYNC". */
    public String d() {
        return syncType;
    }
}
