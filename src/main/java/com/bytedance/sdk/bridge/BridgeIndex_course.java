/*
 * Resolves bridge call names from the course module, such as "fetch", to the Java handler methods
 * behind them, and builds the reflective records only when a name is first asked for.
 * getSubscriberInfoMap fills the name table if it is empty and maps the requested name to its
 * class. It then has putSubscriberInfoMap register all handlers of that class through
 * putSubscriberInfo, and copies every record gathered so far to the caller. Both tables are
 * static, so all instances share them and records persist between lookups.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.model.BridgeContext;
import com.edu.android.daliketang.course.bridge.AuthBridgeModule;
import com.edu.android.daliketang.course.bridge.NetworkBridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BridgeIndex_course implements SubscriberInfoIndex {

    private static Map<Class<?>, MethodInfoMap> sSubscriberInfoMap = new HashMap<>();
    /**
     * Several names can lead to one class: "fetch" and "app.fetch" both resolve to NetworkBridge.
     */
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    public void putSubscriberInfoMap(Class<?> clazz) {
        if(clazz.equals(AuthBridgeModule.class)) {
            try{
                Method method = AuthBridgeModule.class.getDeclaredMethod("getAuthCode", BridgeContext.class, String.class);
                // Entries follow the reflected parameter order: the one-argument ParamInfo sits at
                // the BridgeContext slot, and the next pairs String with the key "phoneNum" and an
                // empty-string value.
                ParamInfo[] params = {new ParamInfo(1), new ParamInfo(0, String.class, "phoneNum", "", false)};
                putSubscriberInfo(AuthBridgeModule.class, method, "app.getAuthCode", "public", "ASYNC", params);
            }catch(java.lang.NoSuchMethodException e){
                e.printStackTrace();
                sSubscriberInfoMap.remove(AuthBridgeModule.class);
            }
        }
        else if(clazz.equals(NetworkBridge.class)) {
            // A missing method drops every registration of the class
            try{
                Method fetchMethod = NetworkBridge.class.getDeclaredMethod("fetch", BridgeContext.class, String.class, String.class, String.class, String.class, String.class, boolean.class);
                ParamInfo[] fetchParams = {new ParamInfo(1), new ParamInfo(0, String.class, "method", "", false), new ParamInfo(0, String.class, "url", "", false), new ParamInfo(0, String.class, "params", "", false), new ParamInfo(0, String.class, "data", "", false), new ParamInfo(0, String.class, "header", "", false), new ParamInfo(0, boolean.class, "needCommonParams", false, false)};
                putSubscriberInfo(NetworkBridge.class, fetchMethod, "fetch", "public", "ASYNC", fetchParams);
                // "app.fetch" is served by fetchUserInfo rather than fetch; both take the same
                // seven parameter types, so the two ParamInfo arrays are built alike.
                Method fetchUserInfoMethod = NetworkBridge.class.getDeclaredMethod("fetchUserInfo", BridgeContext.class, String.class, String.class, String.class, String.class, String.class, boolean.class);
                ParamInfo[] fetchUserInfoParams = {new ParamInfo(1), new ParamInfo(0, String.class, "method", "", false), new ParamInfo(0, String.class, "url", "", false), new ParamInfo(0, String.class, "params", "", false), new ParamInfo(0, String.class, "data", "", false), new ParamInfo(0, String.class, "header", "", false), new ParamInfo(0, boolean.class, "needCommonParams", false, false)};
                putSubscriberInfo(NetworkBridge.class, fetchUserInfoMethod, "app.fetch", "public", "ASYNC", fetchUserInfoParams);
            }catch(java.lang.NoSuchMethodException e){
                e.printStackTrace();
                sSubscriberInfoMap.remove(NetworkBridge.class);
            }
        }
    }

    private static void putSubscriberInfo(Class<?> clazz, Method method, String name, String access, String threadMode, ParamInfo[] params) {
        method.setAccessible(true);
        MethodInfoMap infoMap;
        // Get-or-create: the first record for a class creates its MethodInfoMap, and later records
        // are added to it under their bridge name.
        if(sSubscriberInfoMap.containsKey(clazz)) {
            infoMap = sSubscriberInfoMap.get(clazz);
        } else {
            infoMap = new MethodInfoMap();
            sSubscriberInfoMap.put(clazz, infoMap);
        }
        infoMap.addMethodInfo(name, new SubscriberMethodInfo(method, name, access, threadMode, params));
    }

    @Override
    public void getSubscriberInfoMap(Map<Class<?>, MethodInfoMap> infoMap, String name) {
        if(sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }
        if(sClassNameMap.containsKey(name)) {
            putSubscriberInfoMap(sClassNameMap.get(name));
        }
        // Copies all classes registered so far, not only the one for name; an unknown name
        // registers nothing but still hands over earlier records.
        infoMap.putAll(sSubscriberInfoMap);
    }

    private void getSubscriberClassMap() {
        try{
            sClassNameMap.put("app.getAuthCode", AuthBridgeModule.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            sClassNameMap.put("fetch", NetworkBridge.class);
            sClassNameMap.put("app.fetch", NetworkBridge.class);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> classMap) {
        // Runs the fill on every call; HashMap.put overwrites the same three keys, so the table
        // does not grow.
        getSubscriberClassMap();
        classMap.putAll(sClassNameMap);
    }

}
