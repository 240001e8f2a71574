package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.model.BridgeContext;
import com.edu.android.interactive.bridge.RenderBaseBridgeModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers the gameCycle and renderFail bridge methods of RenderBaseBridgeModule. Both maps are
 * static, shared by all instances and filled lazily.
 */
public class BridgeIndex_renderbase implements SubscriberIndex {
    private static Map<Class<?>, SubscriberMethodMap> sSubscriberInfoMap;
    private static Map<String, Class<?>> sClassNameMap;

    public BridgeIndex_renderbase() {
    }

    static {
        sSubscriberInfoMap = new HashMap();
        sClassNameMap = new HashMap();
    }

    public void putSubscriberInfoMap(Class<?> klass) {
        if (klass.equals(RenderBaseBridgeModule.class)) {
            try {
                // The lookup uses the exact parameter types, so a change to a method's signature
                // in the module makes it throw.
                Method method = RenderBaseBridgeModule.class.getDeclaredMethod("gameCycle", BridgeContext.class, String.class);
                SubscriberParam contextParam = new SubscriberParam(1);
                SubscriberParam eventNameParam = new SubscriberParam(0, String.class, "eventName", "", false);
                putSubscriberInfo(RenderBaseBridgeModule.class, method, "gameCycle", "public", "ASYNC", new SubscriberParam[]{contextParam, eventNameParam});
                method = RenderBaseBridgeModule.class.getDeclaredMethod("renderFail", BridgeContext.class, Integer.TYPE);
                contextParam = new SubscriberParam(1);
                SubscriberParam failTypeParam = new SubscriberParam(0, Integer.TYPE, "failType", 0, false);
                putSubscriberInfo(RenderBaseBridgeModule.class, method, "renderFail", "public", "ASYNC", new SubscriberParam[]{contextParam, failTypeParam});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // One missing method drops the whole class entry, including gameCycle if it was
                // already added.
                sSubscriberInfoMap.remove(RenderBaseBridgeModule.class);
            }

        }
    }

    private static void putSubscriberInfo(Class<?> subscriberClass, Method method, String methodName, String privilege, String syncType, SubscriberParam[] params) {
        // This turns off Java access checks so the method can be invoked by reflection.
        method.setAccessible(true);
        SubscriberMethodMap methodMap;
        if (sSubscriberInfoMap.containsKey(subscriberClass)) {
            methodMap = sSubscriberInfoMap.get(subscriberClass);
        } else {
            methodMap = new SubscriberMethodMap();
            sSubscriberInfoMap.put(subscriberClass, methodMap);
        }

        methodMap.add(methodName, new SubscriberMethodInfo(method, methodName, privilege, syncType, params));
    }

    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberMethodMap> map, String methodName) {
        // The name map is filled on first use. An unknown method name registers nothing, but every
        // entry registered earlier is still copied into map.
        if (sClassNameMap.isEmpty()) {
            this.getSubscriberClassMap();
        }

        if (sClassNameMap.containsKey(methodName)) {
            this.putSubscriberInfoMap(sClassNameMap.get(methodName));
        }

        map.putAll(sSubscriberInfoMap);
    }

    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put("gameCycle", RenderBaseBridgeModule.class);
            sClassNameMap.put("renderFail", RenderBaseBridgeModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        this.getSubscriberClassMap();
        map.putAll(sClassNameMap);
    }
}
