/*
 * Builds, on demand, a registry that ties JavaScript bridge function names such as
 * "classroom.toast" to Java methods on three bridge module classes. getSubscriberClassMap fills a
 * static name-to-class table. getSubscriberInfoMap uses that table to find the class owning a
 * requested name, reflects that class's methods into a static per-class table, then copies every
 * class registered so far into the caller's map. Both tables are static, so all instances share
 * them and registrations build up across calls.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.model.BridgeContext;
import com.edu.classroom.base.webview.bridge.JsBridgeModule;
import com.edu.classroom.base.webview.bridge.LifecycleBridgeModule;
import com.edu.classroom.base.webview.bridge.WeakLifecycleBridgeModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_base implements SubscriberInfoIndex {
     /**
      * Holds, for each module class already registered, a MethodInfoMap keyed by bridge function
      * name; entries appear only once putSubscriberInfoMap has run for that class.
      */
     private static Map<Class<?>, MethodInfoMap> sSubscriberInfoMap;
     /**
      * Maps a bridge function name to the module class that handles it; a later put for the same
      * name replaces the earlier class.
      */
     private static Map<String, Class<?>> sClassNameMap;

    static {
        sSubscriberInfoMap = new HashMap<>();
        sClassNameMap = new HashMap<>();
    }

    /**
     * Registers every bridge method of the given class by reflection; a class not matched by one
     * of the three branches adds nothing.
     */
    public void putSubscriberInfoMap(Class<?> key) {
        if (key.equals(LifecycleBridgeModule.class)) {
            try {
                // Each ParamInfo array has one entry per parameter of the reflected method, in
                // declaration order: ParamInfo(1) lines up with the BridgeContext parameter, and
                // each later entry gives the Java type, a name and a default ("" for String, null
                // for JSONObject).
                putSubscriberInfo(LifecycleBridgeModule.class, LifecycleBridgeModule.class.getDeclaredMethod("close", BridgeContext.class), "classroom.close", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1)});
                putSubscriberInfo(LifecycleBridgeModule.class, LifecycleBridgeModule.class.getDeclaredMethod("pageLoad", BridgeContext.class), "classroom.pageLoad", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1)});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // A missing method drops the class's whole entry, including methods registered
                // just before the throw, so no partial set of functions stays visible.
                sSubscriberInfoMap.remove(LifecycleBridgeModule.class);
            }
        } else if(key.equals(JsBridgeModule.class)) {
            try {
                putSubscriberInfo(JsBridgeModule.class, JsBridgeModule.class.getDeclaredMethod("toast", BridgeContext.class, String.class), "classroom.toast", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1),new ParamInfo(0,String.class, "text", "", false)});
                putSubscriberInfo(JsBridgeModule.class, JsBridgeModule.class.getDeclaredMethod("alert", BridgeContext.class, String.class, String.class, String.class, String.class), "classroom.alert", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1),new ParamInfo(0,String.class, "title", "", false),new ParamInfo(0,String.class, "message", "", false),new ParamInfo(0,String.class, "confirm_text", "", false),new ParamInfo(0,String.class, "cancel_text", "", false)});
                putSubscriberInfo(JsBridgeModule.class, JsBridgeModule.class.getDeclaredMethod("monitor", BridgeContext.class, String.class, JSONObject.class, JSONObject.class, JSONObject.class), "classroom.monitor", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1),new ParamInfo(0,String.class, "event", "", false),new ParamInfo(0,JSONObject.class, "category", null, false),new ParamInfo(0,JSONObject.class, "metric", null, false),new ParamInfo(0,JSONObject.class, "extra", null, false)});
                // Unlike the other entries, getAppInfo is recorded with access "protected".
                putSubscriberInfo(JsBridgeModule.class, JsBridgeModule.class.getDeclaredMethod("getAppInfo", BridgeContext.class), "classroom.getAppInfo", "protected", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1)});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(JsBridgeModule.class);
            }
        } else if(key.equals(WeakLifecycleBridgeModule.class)) {
            try {
                putSubscriberInfo(WeakLifecycleBridgeModule.class, WeakLifecycleBridgeModule.class.getDeclaredMethod("close", BridgeContext.class), "classroom.close", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1)});
                // onPageVisible is exposed under "classroom.pageLoad"; because each class has its
                // own MethodInfoMap, this does not overwrite LifecycleBridgeModule.pageLoad in
                // sSubscriberInfoMap.
                putSubscriberInfo(WeakLifecycleBridgeModule.class, WeakLifecycleBridgeModule.class.getDeclaredMethod("onPageVisible", BridgeContext.class), "classroom.pageLoad", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1)});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(WeakLifecycleBridgeModule.class);
            }
        }
    }

    /**
     * Adds one function to the class's MethodInfoMap, creating that map on the class's first
     * registration.
     */
    private static void putSubscriberInfo(Class<?> key, Method method, String funName, String access, String threadMode, ParamInfo[] paramInfos) {
        // Allows later reflective invocation whatever the method's Java visibility.
        method.setAccessible(true);
        MethodInfoMap methodInfoMap;
        if (sSubscriberInfoMap.containsKey(key)) {
            methodInfoMap = sSubscriberInfoMap.get(key);
        } else {
            methodInfoMap = new MethodInfoMap();
            sSubscriberInfoMap.put(key, methodInfoMap);
        }
        // Keyed by funName, so registering the same name again for a class replaces the older
        // entry.
        methodInfoMap.put(funName, new SubscriberMethodInfo(method, funName, access, threadMode, paramInfos));
    }

    /**
     * The caller receives all classes registered so far, not only the one for key. Example: key
     * "classroom.toast" resolves to JsBridgeModule, which adds four functions; if
     * LifecycleBridgeModule was registered earlier, both classes are copied. An unknown key
     * registers nothing but still copies the existing entries.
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
     * The three try blocks run in order, and each put replaces any earlier value for the same
     * name.
     */
    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put("classroom.close", LifecycleBridgeModule.class);
            sClassNameMap.put("classroom.pageLoad", LifecycleBridgeModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("classroom.toast", JsBridgeModule.class);
            sClassNameMap.put("classroom.alert", JsBridgeModule.class);
            sClassNameMap.put("classroom.monitor", JsBridgeModule.class);
            sClassNameMap.put("classroom.getAppInfo", JsBridgeModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Trace: "classroom.close" was set to LifecycleBridgeModule above and is replaced
            // here, so name lookups for close and pageLoad resolve to WeakLifecycleBridgeModule.
            sClassNameMap.put("classroom.close", WeakLifecycleBridgeModule.class);
            sClassNameMap.put("classroom.pageLoad", WeakLifecycleBridgeModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills the name table on every call; repeating the puts gives the same result, and then
     * every name-to-class pair is copied out.
     */
    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        getSubscriberClassMap();
        map.putAll(sClassNameMap);
    }
}
