/*
 * Resolves the exam module's bridge call names, such as "app.video" or "app.goToQuestion", to
 * handler methods on two classes, and builds their reflective records on demand.
 * getSubscriberInfoMap fills the static name table when it is empty and looks up the class for the
 * requested name. It registers all of that class's handlers through putSubscriberInfoMap and
 * putSubscriberInfo, then copies every record collected so far into the caller's map. The static
 * tables are shared by all instances, so records from earlier lookups are handed out again.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.model.BridgeContext;
import com.edu.android.daliketang.exam.util.BridgeModule;
import com.edu.android.daliketang.exam.util.QuestionBridgeHandler;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_exam implements SubscriberInfoIndex {

    private static Map<Class<?>, MethodInfoMap> sSubscriberInfoMap = new HashMap<>();
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    public void putSubscriberInfoMap(Class<?> clazz) {
        if(clazz.equals(BridgeModule.class)) {
            // A missing method drops every registration of the class
            try{
                Method videoMethod = BridgeModule.class.getDeclaredMethod("playVideo", BridgeContext.class, String.class, JSONObject.class);
                // JSONObject parameters carry null where String ones carry "", and the entries
                // follow the reflected parameter types in order.
                ParamInfo[] videoParams = {new ParamInfo(1), new ParamInfo(0, String.class, "vid", "", false), new ParamInfo(0, JSONObject.class, "params", null, false)};
                putSubscriberInfo(BridgeModule.class, videoMethod, "app.video", "public", "ASYNC", videoParams);
                Method sendErrorMethod = BridgeModule.class.getDeclaredMethod("sendError", BridgeContext.class, int.class, String.class, String.class);
                ParamInfo[] sendErrorParams = {new ParamInfo(1), new ParamInfo(0, int.class, "code", 0, false), new ParamInfo(0, String.class, "experiment_id", "", false), new ParamInfo(0, String.class, "msg", "", false)};
                putSubscriberInfo(BridgeModule.class, sendErrorMethod, "nobook.sendError", "public", "ASYNC", sendErrorParams);
                Method pageLoadMethod = BridgeModule.class.getDeclaredMethod("pageLoad", BridgeContext.class);
                // pageLoad takes only the context, so its array holds just the one-argument entry.
                ParamInfo[] pageLoadParams = {new ParamInfo(1)};
                putSubscriberInfo(BridgeModule.class, pageLoadMethod, "view.pageLoad", "public", "ASYNC", pageLoadParams);
            }catch(java.lang.NoSuchMethodException e){
                e.printStackTrace();
                sSubscriberInfoMap.remove(BridgeModule.class);
            }
        }
        else if(clazz.equals(QuestionBridgeHandler.class)) {
            try{
                // The bridge name "app.goToQuestion" and the Java method gotoQuestion differ in
                // case; each string has to match its own side exactly.
                Method method = QuestionBridgeHandler.class.getDeclaredMethod("gotoQuestion", BridgeContext.class, String.class, int.class);
                ParamInfo[] params = {new ParamInfo(1), new ParamInfo(0, String.class, "question_id", "", false), new ParamInfo(0, int.class, "index", 0, false)};
                putSubscriberInfo(QuestionBridgeHandler.class, method, "app.goToQuestion", "public", "ASYNC", params);
            }catch(java.lang.NoSuchMethodException e){
                e.printStackTrace();
                sSubscriberInfoMap.remove(QuestionBridgeHandler.class);
            }
        }
    }

    private static void putSubscriberInfo(Class<?> clazz, Method method, String name, String access, String threadMode, ParamInfo[] params) {
        method.setAccessible(true);
        MethodInfoMap infoMap;
        // Records accumulate per class under their bridge name; the class's MethodInfoMap is
        // created with its first record.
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
        // Only names in the table trigger registration; any other name, null included, goes
        // straight to the copy below.
        if(sClassNameMap.containsKey(name)) {
            putSubscriberInfoMap(sClassNameMap.get(name));
        }
        infoMap.putAll(sSubscriberInfoMap);
    }

    private void getSubscriberClassMap() {
        try{
            // All three names lead to BridgeModule, so asking for any one of them registers all
            // three handlers.
            sClassNameMap.put("app.video", BridgeModule.class);
            sClassNameMap.put("nobook.sendError", BridgeModule.class);
            sClassNameMap.put("view.pageLoad", BridgeModule.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            sClassNameMap.put("app.goToQuestion", QuestionBridgeHandler.class);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> classMap) {
        // Refills on every call; the same keys are overwritten, so the table keeps four entries.
        getSubscriberClassMap();
        classMap.putAll(sClassNameMap);
    }

}
