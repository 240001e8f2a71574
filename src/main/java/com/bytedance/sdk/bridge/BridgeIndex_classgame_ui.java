/*
 * Registers the two game bridge functions of AbstractGameBridge, "touchEmptyZone" and
 * "sendAppLog", under plain names without a dotted prefix. A function-name lookup fills a static
 * name-to-class table on first use, reflects the owning class's methods into a static per-class
 * table, and copies that table into the caller's map.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.model.BridgeContext;
import com.edu.classroom.classgame.ui.AbstractGameBridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_classgame_ui implements SubscriberInfoIndex {
     private static Map<Class<?>, MethodInfoMap> sSubscriberInfoMap;
     private static Map<String, Class<?>> sClassNameMap;

    static {
        sSubscriberInfoMap = new HashMap<>();
        sClassNameMap = new HashMap<>();
    }

    public void putSubscriberInfoMap(Class<?> key) {
        // Only AbstractGameBridge is recognised; for any other class, nothing is registered.
        if (key.equals(AbstractGameBridge.class)) {
            try {
                // The bridge names match the Java method names exactly; ParamInfo(1) lines up with
                // the BridgeContext parameter.
                putSubscriberInfo(AbstractGameBridge.class, AbstractGameBridge.class.getDeclaredMethod("touchEmptyZone", BridgeContext.class, String.class), "touchEmptyZone", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1),new ParamInfo(0,String.class, "eventName", "", false)});
                // params is a JSONObject with a null default, while eventName defaults to "".
                putSubscriberInfo(AbstractGameBridge.class, AbstractGameBridge.class.getDeclaredMethod("sendAppLog", BridgeContext.class, String.class, JSONObject.class), "sendAppLog", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1),new ParamInfo(0,String.class, "eventName", "", false),new ParamInfo(0,JSONObject.class, "params", null, false)});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // If either method is missing, the class's entry is removed entirely.
                sSubscriberInfoMap.remove(AbstractGameBridge.class);
            }
        }
    }

    /**
     * Stores one function in the class's MethodInfoMap, creating the map on first use; the same
     * name replaces the older entry.
     */
    private static void putSubscriberInfo(Class<?> key, Method method, String funName, String access, String threadMode, ParamInfo[] paramInfos) {
        method.setAccessible(true);
        MethodInfoMap methodInfoMap;
        if (sSubscriberInfoMap.containsKey(key)) {
            methodInfoMap = sSubscriberInfoMap.get(key);
        } else {
            methodInfoMap = new MethodInfoMap();
            sSubscriberInfoMap.put(key, methodInfoMap);
        }
        methodInfoMap.put(funName, new SubscriberMethodInfo(method, funName, access, threadMode, paramInfos));
    }

    /**
     * Re-registers AbstractGameBridge whenever key is one of its two names, then copies every
     * registered class into map, whether or not key matched.
     */
    @Override
    public void getSubscriberInfoMap(Map<Class<?>, MethodInfoMap> map, String key) {
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }
        if (sClassNameMap.containsKey(key)) {
            putSubscriberInfoMap(sClassNameMap.get(key));
        }
        map.putAll(sSubscriberInfoMap);
    }

    /**
     * Both names map to AbstractGameBridge.
     */
    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put("touchEmptyZone", AbstractGameBridge.class);
            sClassNameMap.put("sendAppLog", AbstractGameBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills the name table each time and then copies both entries out.
     */
    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        getSubscriberClassMap();
        map.putAll(sClassNameMap);
    }
}
