/*
 * Resolves the "lego." bridge call names to handler methods of WebInteractiveBridgeModule,
 * building the reflective records only when a name is first requested. getSubscriberInfoMap fills
 * the static name table if it is empty. For a known name it has putSubscriberInfoMap register all
 * three handlers through putSubscriberInfo, and it finally copies every record held into the
 * caller's map. State lives in static maps shared by all instances.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.model.BridgeContext;
import com.edu.android.h5interactive.jsbridge.WebInteractiveBridgeModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BridgeIndex_h5Interactive implements SubscriberInfoIndex {

    private static Map<Class<?>, MethodInfoMap> sSubscriberInfoMap = new HashMap<>();
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    public void putSubscriberInfoMap(Class<?> clazz) {
        if(clazz.equals(WebInteractiveBridgeModule.class)) {
            // A missing method drops every registration of the class
            try{
                Method pageSwipeMethod = WebInteractiveBridgeModule.class.getDeclaredMethod("pageSwipe", BridgeContext.class, int.class, String.class);
                // Entries follow the reflected parameters: the one-argument ParamInfo at the
                // BridgeContext slot, then int "page_index" with 0 and String "status" with "".
                ParamInfo[] pageSwipeParams = {new ParamInfo(1), new ParamInfo(0, int.class, "page_index", 0, false), new ParamInfo(0, String.class, "status", "", false)};
                putSubscriberInfo(WebInteractiveBridgeModule.class, pageSwipeMethod, "lego.pageSwipe", "public", "ASYNC", pageSwipeParams);
                Method dataLoadMethod = WebInteractiveBridgeModule.class.getDeclaredMethod("dataLoad", BridgeContext.class, String.class, String.class);
                ParamInfo[] dataLoadParams = {new ParamInfo(1), new ParamInfo(0, String.class, "data_url", "", false), new ParamInfo(0, String.class, "status", "", false)};
                putSubscriberInfo(WebInteractiveBridgeModule.class, dataLoadMethod, "lego.dataLoad", "public", "ASYNC", dataLoadParams);
                Method quizSubmitMethod = WebInteractiveBridgeModule.class.getDeclaredMethod("quizSubmit", BridgeContext.class, String.class, String.class, String.class, int.class, String.class, int.class);
                // The reflected types interleave as String, String, String, int, String, int, and
                // the ParamInfo entries repeat that exact order after the context entry.
                ParamInfo[] quizSubmitParams = {new ParamInfo(1), new ParamInfo(0, String.class, "submit_type", "", false), new ParamInfo(0, String.class, "questions", "", false), new ParamInfo(0, String.class, "status", "", false), new ParamInfo(0, int.class, "page_index", 0, false), new ParamInfo(0, String.class, "user_answer", "", false), new ParamInfo(0, int.class, "question_source", 0, false)};
                putSubscriberInfo(WebInteractiveBridgeModule.class, quizSubmitMethod, "lego.quizSubmit", "public", "ASYNC", quizSubmitParams);
            }catch(java.lang.NoSuchMethodException e){
                e.printStackTrace();
                sSubscriberInfoMap.remove(WebInteractiveBridgeModule.class);
            }
        }
    }

    private static void putSubscriberInfo(Class<?> clazz, Method method, String name, String access, String threadMode, ParamInfo[] params) {
        // setAccessible lets later reflective calls reach the method even if it is not public.
        method.setAccessible(true);
        MethodInfoMap infoMap;
        // The first record for the class creates its MethodInfoMap; later records are added under
        // their bridge name.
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
        // Copies every registered record, so an unknown name still returns what earlier lookups
        // registered.
        infoMap.putAll(sSubscriberInfoMap);
    }

    private void getSubscriberClassMap() {
        try{
            // Each key must match a name passed to putSubscriberInfo; any one of these three
            // registers all three handlers.
            sClassNameMap.put("lego.pageSwipe", WebInteractiveBridgeModule.class);
            sClassNameMap.put("lego.dataLoad", WebInteractiveBridgeModule.class);
            sClassNameMap.put("lego.quizSubmit", WebInteractiveBridgeModule.class);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> classMap) {
        // Refills on every call; overwriting the same keys keeps the table at three entries.
        getSubscriberClassMap();
        classMap.putAll(sClassNameMap);
    }

}
