/*
 * Maps bridge method names to the class that declares them, and builds reflective method records
 * for that class into a shared static table. getSubscriberInfoMap first fills the name-to-class
 * map if it is empty. It then registers the methods of the class that declares the requested name,
 * and copies the whole shared table into the caller's map.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.model.BridgeContext;
import com.edu.android.cocos.render.web.WebRenderBridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers the gameCycle and renderFail bridge methods of WebRenderBridge. Both maps are
 * static, shared by all instances and filled lazily.
 */
public class BridgeIndex_renderbase implements SubscriberInfoIndex {
    private static Map<Class<?>, MethodInfoMap> sSubscriberInfoMap;
    private static Map<String, Class<?>> sClassNameMap;

    public BridgeIndex_renderbase() {
    }

    static {
        sSubscriberInfoMap = new HashMap();
        sClassNameMap = new HashMap();
    }

    public void putSubscriberInfoMap(Class<?> klass) {
        if (klass.equals(WebRenderBridge.class)) {
            try {
                // Reflection looks the method up by name and exact parameter types, so changing
                // either signature in WebRenderBridge throws NoSuchMethodException here.
                Method method = WebRenderBridge.class.getDeclaredMethod("gameCycle", BridgeContext.class, String.class);
                ParamInfo contextParam = new ParamInfo(1);
                ParamInfo eventNameParam = new ParamInfo(0, String.class, "eventName", "", false);
                putSubscriberInfo(WebRenderBridge.class, method, "gameCycle", "public", "ASYNC", new ParamInfo[]{contextParam, eventNameParam});
                method = WebRenderBridge.class.getDeclaredMethod("renderFail", BridgeContext.class, Integer.TYPE);
                contextParam = new ParamInfo(1);
                ParamInfo failTypeParam = new ParamInfo(0, Integer.TYPE, "failType", 0, false);
                putSubscriberInfo(WebRenderBridge.class, method, "renderFail", "public", "ASYNC", new ParamInfo[]{contextParam, failTypeParam});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // If the second lookup fails, gameCycle is already stored, so the class's whole
                // entry is dropped rather than left half-registered.
                sSubscriberInfoMap.remove(WebRenderBridge.class);
            }

        }
    }

    /**
     * setAccessible lets the method be invoked even if it is not public. The MethodInfoMap for a
     * class is created on first use and reused for later methods of that class.
     */
    private static void putSubscriberInfo(Class<?> subscriberClass, Method method, String methodName, String privilege, String syncType, ParamInfo[] params) {
        method.setAccessible(true);
        MethodInfoMap methodMap;
        if (sSubscriberInfoMap.containsKey(subscriberClass)) {
            methodMap = sSubscriberInfoMap.get(subscriberClass);
        } else {
            methodMap = new MethodInfoMap();
            sSubscriberInfoMap.put(subscriberClass, methodMap);
        }

        methodMap.addMethodInfo(methodName, new SubscriberMethodInfo(method, methodName, privilege, syncType, params));
    }

    @Override
    public void getSubscriberInfoMap(Map<Class<?>, MethodInfoMap> map, String methodName) {
        // An empty map means names were never loaded, so they are loaded once here and reused
        // afterwards.
        if (sClassNameMap.isEmpty()) {
            this.getSubscriberClassMap();
        }

        // For an unknown name, nothing is registered, but the table built so far is still copied
        // out below.
        if (sClassNameMap.containsKey(methodName)) {
            // This step has no guard, so each lookup of gameCycle or renderFail rebuilds both
            // entries through addMethodInfo.
            this.putSubscriberInfoMap(sClassNameMap.get(methodName));
        }

        map.putAll(sSubscriberInfoMap);
    }

    private void getSubscriberClassMap() {
        try {
            // Both names point at the same class, so asking for either one registers both methods.
            sClassNameMap.put("gameCycle", WebRenderBridge.class);
            sClassNameMap.put("renderFail", WebRenderBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        // Repeated calls put the same keys into a HashMap, which leaves its contents unchanged.
        this.getSubscriberClassMap();
        map.putAll(sClassNameMap);
    }
}
