// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): the types of its generated per-module indexes
// (BridgeIndex_*): one parameter of a bridge method, either the call's context (type 1) or a named value
// (type 0) with its class, default and whether it is required.
package com.bytedance.sdk.bridge;

public class ParamInfo {
    public static final int TYPE_PARAM = 0;
    public static final int TYPE_CONTEXT = 1;

    public final int type;
    public final Class<?> paramClass;
    public final String name;
    public final Object defaultValue;
    public final boolean required;

    public ParamInfo(int type) {
        this(type, null, null, null, false);
    }

    public ParamInfo(int type, Class<?> paramClass, String name, Object defaultValue, boolean required) {
        this.type = type;
        this.paramClass = paramClass;
        this.name = name;
        this.defaultValue = defaultValue;
        this.required = required;
    }
}
