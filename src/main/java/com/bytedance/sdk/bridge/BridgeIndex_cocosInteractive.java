/*
 * Registers the three "lego." bridge functions of CocosJsBridgeModule (page swipe, data load, quiz
 * submit) so that JavaScript calls can reach them by reflection. getSubscriberClassMap fills a
 * static name-to-class table. getSubscriberInfoMap resolves a requested name through it, registers
 * the class's methods, and copies the static per-class registry into the caller's map. Both maps
 * are shared by all instances.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.model.BridgeContext;
import com.edu.android.cocosinteractive.jsbridge.CocosJsBridgeModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BridgeIndex_cocosInteractive implements SubscriberInfoIndex {
     private static Map<Class<?>, MethodInfoMap> sSubscriberInfoMap;
     private static Map<String, Class<?>> sClassNameMap;

    static {
        sSubscriberInfoMap = new HashMap<>();
        sClassNameMap = new HashMap<>();
    }

    public void putSubscriberInfoMap(Class<?> key) {
        // The only class recognised here; for any other class, nothing is registered.
        if (key.equals(CocosJsBridgeModule.class)) {
            try {
                // int parameters use int.class with a default of 0, and String parameters default
                // to "", so the ParamInfo type must match the primitive type in getDeclaredMethod.
                putSubscriberInfo(CocosJsBridgeModule.class, CocosJsBridgeModule.class.getDeclaredMethod("pageSwipe", BridgeContext.class, int.class, String.class), "lego.pageSwipe", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1),new ParamInfo(0,int.class, "page_index", 0, false),new ParamInfo(0,String.class, "status", "", false)});
                putSubscriberInfo(CocosJsBridgeModule.class, CocosJsBridgeModule.class.getDeclaredMethod("dataLoad", BridgeContext.class, String.class, String.class), "lego.dataLoad", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1),new ParamInfo(0,String.class, "data_url", "", false),new ParamInfo(0,String.class, "status", "", false)});
                // quizSubmit mixes types: ParamInfo entries go String, String, String, int,
                // String, int, which mirrors the getDeclaredMethod signature; reordering one
                // without the other breaks the positional match.
                putSubscriberInfo(CocosJsBridgeModule.class, CocosJsBridgeModule.class.getDeclaredMethod("quizSubmit", BridgeContext.class, String.class, String.class, String.class, int.class, String.class, int.class), "lego.quizSubmit", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1),new ParamInfo(0,String.class, "submit_type", "", false),new ParamInfo(0,String.class, "questions", "", false),new ParamInfo(0,String.class, "status", "", false),new ParamInfo(0,int.class, "page_index", 0, false),new ParamInfo(0,String.class, "user_answer", "", false),new ParamInfo(0,int.class, "question_source", 0, false)});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // Removes all CocosJsBridgeModule entries if any of the three methods is missing.
                sSubscriberInfoMap.remove(CocosJsBridgeModule.class);
            }
        }
    }

    /**
     * Get-or-create the class's MethodInfoMap; setAccessible lets reflection call the method
     * whatever its visibility, and a repeated funName replaces the old entry.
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
     * Example: key "lego.dataLoad" resolves to CocosJsBridgeModule, all three functions are
     * registered, and the class's MethodInfoMap is copied into map; an unknown key copies only
     * what earlier calls registered.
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
     * Each of the three names maps to CocosJsBridgeModule.
     */
    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put("lego.pageSwipe", CocosJsBridgeModule.class);
            sClassNameMap.put("lego.dataLoad", CocosJsBridgeModule.class);
            sClassNameMap.put("lego.quizSubmit", CocosJsBridgeModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills the name table on every call, then copies the three pairs into map.
     */
    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        getSubscriberClassMap();
        map.putAll(sClassNameMap);
    }
}
