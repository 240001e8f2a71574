/*
 * Maps bridge call names to the Java handler methods of three subscriber classes, building each
 * class's reflective method table only when one of its names is asked for. The private
 * getSubscriberClassMap fills a static name-to-class map. getSubscriberInfoMap uses that map to
 * pick the class for a requested name and calls putSubscriberInfoMap, which resolves that class's
 * handlers with getDeclaredMethod. putSubscriberInfo then stores each handler as a
 * SubscriberMethodInfo in a per-class MethodInfoMap. Both static maps are shared by every
 * instance, and callers get their contents copied into maps they pass in.
 */
package com.bytedance.sdk.bridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the SubscriberInfoIndex lookups for the courseware api classes; it has no instance
 * fields, so separate instances all read and write the same two static maps.
 */
public class BridgeIndex_courseware_api implements SubscriberInfoIndex {
    /**
     * Per subscriber class, the table of its bridge methods keyed by bridge name; a class key is
     * present only after putSubscriberInfoMap has run for it and every getDeclaredMethod lookup in
     * that run succeeded.
     */
    private static Map<Class<?>, MethodInfoMap> sSubscriberInfoMap;
    /**
     * Bridge name to the class that handles it; filled in three groups where a later group
     * overwrites names an earlier group also put, so once loaded it holds 19 distinct names, and
     * "lego.screenShot" is the only one still mapped to the keynote jsbridge module.
     */
    private static Map<String, Class<?>> sClassNameMap;
    static {
        // Both maps are created in the static initializer, so they exist before any method runs;
        // sClassNameMap starts empty, and getSubscriberInfoMap treats that emptiness as the signal
        // to load the names.
        sSubscriberInfoMap = new HashMap<>();
        sClassNameMap = new HashMap<>();
    }

    // Registers every bridge method of the given subscriber class; a missing method drops the whole class.
    public void putSubscriberInfoMap(Class<?> clazz) {
        // Matches by exact class equality, not assignability, so a subclass of one of these
        // classes falls through every branch and nothing is registered for it.
        if (clazz.equals(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class)) {
            try {
                // Each lookup resolves the handler by its exact parameter types, and every
                // signature begins with BridgeContext. The ParamInfo array has one entry per Java
                // parameter in the same order: the first entry pairs with the context, and each
                // later one gives a type, a JSON key and a value of that type.
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("sync", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class),
                        "lego.sync", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "type", "", false) ,new ParamInfo(0, String.class, "data", "", false)});
                // The bridge name need not match the Java name: beginSubmit is published as
                // "lego.beginSubmitFeedBack"; the trailing comma in the array initializer is legal
                // Java and adds no element, so this array has two entries for two parameters.
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("beginSubmit", com.bytedance.sdk.bridge.model.BridgeContext.class, int.class),
                        "lego.beginSubmitFeedBack", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, int.class, "page_index", 0, false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("beginOptionSubmit", com.bytedance.sdk.bridge.model.BridgeContext.class, int.class),
                        "lego.beginSubmitOptionFeedBack", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, int.class, "page_index", 0, false) ,});
                // Example: quizSubmit takes a BridgeContext plus six values, so its array has
                // seven entries, with submit_type, questions, status, page_index, user_answer and
                // question_source lining up in order with String, String, String, int, String,
                // int.
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("quizSubmit", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class, String.class, int.class, String.class, int.class),
                        "lego.quizSubmit", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "submit_type", "", false) ,new ParamInfo(0, String.class, "questions", "", false) ,new ParamInfo(0, String.class, "status", "", false) ,new ParamInfo(0, int.class, "page_index", 0, false) ,new ParamInfo(0, String.class, "user_answer", "", false) ,new ParamInfo(0, int.class, "question_source", 0, false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("optionSubmit", com.bytedance.sdk.bridge.model.BridgeContext.class, int.class, String.class, int.class, int.class),
                        "lego.optionSubmit", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, int.class, "page_index", 0, false) ,new ParamInfo(0, String.class, "option_key", "", false) ,new ParamInfo(0, int.class, "step", 0, false) ,new ParamInfo(0, int.class, "option_state", 0, false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("failure", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class, String.class),
                        "lego.failure", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "code", "", false) ,new ParamInfo(0, String.class, "message", "", false) ,new ParamInfo(0, String.class, "extra_data", "", false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("pageSwipe", com.bytedance.sdk.bridge.model.BridgeContext.class, int.class, String.class),
                        "lego.pageSwipe", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, int.class, "page_index", 0, false) ,new ParamInfo(0, String.class, "status", "", false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("dataLoad", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class),
                        "lego.dataLoad", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "data_url", "", false) ,new ParamInfo(0, String.class, "status", "", false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("mediaStatus", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class, String.class, String.class),
                        "lego.mediaStatus", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "url", "", false) ,new ParamInfo(0, String.class, "vid", "", false) ,new ParamInfo(0, String.class, "node_id", "", false) ,new ParamInfo(0, String.class, "status", "", false) ,});
                // A handler that takes only a BridgeContext gets a one-entry array; close and
                // pageLoad are published under the "classroom." prefix rather than "lego.".
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("close", com.bytedance.sdk.bridge.model.BridgeContext.class),
                        "classroom.close", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("pageLoad", com.bytedance.sdk.bridge.model.BridgeContext.class),
                        "classroom.pageLoad", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("jsLog", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class, String.class),
                        "lego.jsbLog", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "level", "", false) ,new ParamInfo(0, String.class, "tag", "", false) ,new ParamInfo(0, String.class, "message", "", false) ,});
                // The JSONObject entry for params carries null as its value, where String entries
                // carry "" and int entries carry 0.
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("sendLog", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, JSONObject.class),
                        "classroom.sendLog", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "event", "", false) ,new ParamInfo(0, JSONObject.class, "params", null, false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("getSyncStatus", com.bytedance.sdk.bridge.model.BridgeContext.class, int.class),
                        "lego.getSyncStatus", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, int.class, "page_index", 0, false) ,});
                // The Java method onScreenShotFinish is published as "lego.screenShot", the one
                // name whose sClassNameMap entry is not overwritten by a later group.
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("onScreenShotFinish", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class),
                        "lego.screenShot", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "img_base64", "", false) ,});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // Methods registered earlier in this same call are already in the table when a
                // later lookup throws, so removing the class key drops them too; the class ends
                // with no bridge methods at all, never a partial set.
                sSubscriberInfoMap.remove(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            }
        } else if (clazz.equals(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class)) {
            // JsbProtocol registers 18 names, which include all of the first class's names except
            // "lego.screenShot", plus "app.interactive", "view.pageLoad",
            // "lego.viewTypeChangeResult" and "app.sendLogV3".
            try {
                // appInteractive takes the same (type, data) pair of strings that sync takes, but
                // is published under its own name.
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("appInteractive", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class),
                        "app.interactive", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "type", "", false) ,new ParamInfo(0, String.class, "data", "", false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("pageLoadV1", com.bytedance.sdk.bridge.model.BridgeContext.class),
                        "view.pageLoad", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),});
                // pageLoadV1 and pageLoadV2 are separate Java methods, published as
                // "view.pageLoad" and "classroom.pageLoad", so either name reaches this class.
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("pageLoadV2", com.bytedance.sdk.bridge.model.BridgeContext.class),
                        "classroom.pageLoad", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("dataLoad", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class),
                        "lego.dataLoad", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "data_url", "", false) ,new ParamInfo(0, String.class, "status", "", false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("pageSwipe", com.bytedance.sdk.bridge.model.BridgeContext.class, int.class, String.class),
                        "lego.pageSwipe", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, int.class, "page_index", 0, false) ,new ParamInfo(0, String.class, "status", "", false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("sync", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class),
                        "lego.sync", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "type", "", false) ,new ParamInfo(0, String.class, "data", "", false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("beginSubmit", com.bytedance.sdk.bridge.model.BridgeContext.class, int.class),
                        "lego.beginSubmitFeedBack", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, int.class, "page_index", 0, false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("beginOptionSubmit", com.bytedance.sdk.bridge.model.BridgeContext.class, int.class),
                        "lego.beginSubmitOptionFeedBack", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, int.class, "page_index", 0, false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("quizSubmit", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class, String.class, int.class, String.class, int.class),
                        "lego.quizSubmit", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "submit_type", "", false) ,new ParamInfo(0, String.class, "questions", "", false) ,new ParamInfo(0, String.class, "status", "", false) ,new ParamInfo(0, int.class, "page_index", 0, false) ,new ParamInfo(0, String.class, "user_answer", "", false) ,new ParamInfo(0, int.class, "question_source", 0, false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("optionSubmit", com.bytedance.sdk.bridge.model.BridgeContext.class, int.class, String.class, int.class, int.class),
                        "lego.optionSubmit", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, int.class, "page_index", 0, false) ,new ParamInfo(0, String.class, "option_key", "", false) ,new ParamInfo(0, int.class, "step", 0, false) ,new ParamInfo(0, int.class, "option_state", 0, false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("mediaStatus", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class, String.class, String.class),
                        "lego.mediaStatus", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "url", "", false) ,new ParamInfo(0, String.class, "vid", "", false) ,new ParamInfo(0, String.class, "node_id", "", false) ,new ParamInfo(0, String.class, "status", "", false) ,});
                // This entry reads its JSON key as "pageIndex", while every other int page
                // parameter in this file uses "page_index", so a caller must send the camel-case
                // key for this call.
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("viewTypeChangeResult", com.bytedance.sdk.bridge.model.BridgeContext.class, int.class, String.class),
                        "lego.viewTypeChangeResult", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, int.class, "pageIndex", 0, false) ,new ParamInfo(0, String.class, "type", "", false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("failure", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class, String.class),
                        "lego.failure", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "code", "", false) ,new ParamInfo(0, String.class, "message", "", false) ,new ParamInfo(0, String.class, "extra_data", "", false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("jsLog", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class, String.class),
                        "lego.jsbLog", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "level", "", false) ,new ParamInfo(0, String.class, "tag", "", false) ,new ParamInfo(0, String.class, "message", "", false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("sendLog", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, JSONObject.class),
                        "classroom.sendLog", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "event", "", false) ,new ParamInfo(0, JSONObject.class, "params", null, false) ,});
                // sendLogV3 has the same shape as sendLog, (event, params), but is published as
                // "app.sendLogV3".
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("sendLogV3", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, JSONObject.class),
                        "app.sendLogV3", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "event", "", false) ,new ParamInfo(0, JSONObject.class, "params", null, false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("close", com.bytedance.sdk.bridge.model.BridgeContext.class),
                        "classroom.close", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class, com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class.getDeclaredMethod("getSyncStatus", com.bytedance.sdk.bridge.model.BridgeContext.class, int.class),
                        "lego.getSyncStatus", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, int.class, "page_index", 0, false) ,});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // Same rollback as the first branch: a single missing JsbProtocol method leaves
                // none of its 18 names in the method table.
                sSubscriberInfoMap.remove(com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            }
        } else if (clazz.equals(com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class)) {
            try {
                // The old module publishes three names that JsbProtocol also publishes; each class
                // keeps its own MethodInfoMap, so a name can sit in both tables without one entry
                // replacing the other.
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class.getDeclaredMethod("appInteractive", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class),
                        "app.interactive", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "type", "", false) ,new ParamInfo(0, String.class, "data", "", false) ,});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class.getDeclaredMethod("pageLoad", com.bytedance.sdk.bridge.model.BridgeContext.class),
                        "view.pageLoad", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),});
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class, com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class.getDeclaredMethod("sendLogV3", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, JSONObject.class),
                        "app.sendLogV3", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1),new ParamInfo(0, String.class, "event", "", false) ,new ParamInfo(0, JSONObject.class, "params", null, false) ,});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // A failed lookup here removes only the old module's table; the other two classes'
                // tables are untouched.
                sSubscriberInfoMap.remove(com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class);
            }
        }
    }

    /**
     * Gets or creates the MethodInfoMap for cls and stores one SubscriberMethodInfo in it; it
     * takes the Method already resolved by the caller, so any NoSuchMethodException is raised and
     * handled in putSubscriberInfoMap, not here.
     */
    private static void putSubscriberInfo(Class<?> cls, Method method, String methodName, String accessModifier, String threadModel, ParamInfo[] params) {
        // setAccessible(true) lets the stored Method be invoked later even when the handler is not
        // public; it affects only this Method object.
        method.setAccessible(true);
        MethodInfoMap methodInfoMap;
        // The class key is inserted along with its first method, which is the key the catch blocks
        // in putSubscriberInfoMap remove when a later lookup fails.
        if (sSubscriberInfoMap.containsKey(cls)) {
            methodInfoMap = sSubscriberInfoMap.get(cls);
        } else {
            methodInfoMap = new MethodInfoMap();
            sSubscriberInfoMap.put(cls, methodInfoMap);
        }
        // Keyed by bridge name, so registering the same name again for a class replaces the old
        // entry; repeated putSubscriberInfoMap calls for one class leave the same counts: 15 for
        // the jsbridge module, 18 for JsbProtocol and 3 for the old module.
        methodInfoMap.put(methodName, new SubscriberMethodInfo(method, methodName, accessModifier, threadModel, params));
    }

    /**
     * Resolves the class for one bridge name, registers that class's methods, and then hands the
     * caller every class table registered so far.
     */
    @Override
    public void getSubscriberInfoMap(Map<Class<?>, MethodInfoMap> putMap, String method) {
        // Names load on first use only; after that sClassNameMap is never empty, so this check
        // skips the reload.
        if (sClassNameMap.isEmpty()) getSubscriberClassMap();
        // Example: "lego.sync" was put for the jsbridge module first and then overwritten, so it
        // resolves to JsbProtocol and only JsbProtocol's methods are looked up. A name not in the
        // map registers nothing, and the call still goes on to copy the existing tables.
        if (sClassNameMap.containsKey(method)) putSubscriberInfoMap(sClassNameMap.get(method));
        // Copies all tables registered so far, not only the requested one: after asking for
        // "lego.sync" and then "app.interactive", putMap receives both the JsbProtocol table and
        // the old module's table.
        putMap.putAll(sSubscriberInfoMap);
    }

    /**
     * Loads the bridge names in three groups, one class per group; the group order decides which
     * class owns each shared name.
     */
    private void getSubscriberClassMap() {
        // Each group has its own try block, so an exception thrown in one group still lets the
        // later groups run.
        try {
            sClassNameMap.put("lego.sync", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            sClassNameMap.put("lego.beginSubmitFeedBack", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            sClassNameMap.put("lego.beginSubmitOptionFeedBack", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            sClassNameMap.put("lego.quizSubmit", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            sClassNameMap.put("lego.optionSubmit", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            sClassNameMap.put("lego.failure", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            sClassNameMap.put("lego.pageSwipe", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            sClassNameMap.put("lego.dataLoad", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            sClassNameMap.put("lego.mediaStatus", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            sClassNameMap.put("classroom.close", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            sClassNameMap.put("classroom.pageLoad", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            sClassNameMap.put("lego.jsbLog", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            sClassNameMap.put("classroom.sendLog", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            sClassNameMap.put("lego.getSyncStatus", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            // "lego.screenShot" is the only name in this group that no later group puts again, so
            // it is the jsbridge module's only lasting entry.
            sClassNameMap.put("lego.screenShot", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This group reassigns 14 of the previous group's 15 names to JsbProtocol and adds four
        // new names, giving 19 distinct names.
        try {
            sClassNameMap.put("app.interactive", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("view.pageLoad", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            // "classroom.pageLoad" now points to JsbProtocol, so a request for it registers the
            // pageLoadV2 handler and not the jsbridge module's pageLoad.
            sClassNameMap.put("classroom.pageLoad", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("lego.dataLoad", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("lego.pageSwipe", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("lego.sync", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("lego.beginSubmitFeedBack", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("lego.beginSubmitOptionFeedBack", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("lego.quizSubmit", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("lego.optionSubmit", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("lego.mediaStatus", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("lego.viewTypeChangeResult", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("lego.failure", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("lego.jsbLog", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("classroom.sendLog", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("app.sendLogV3", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("classroom.close", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
            sClassNameMap.put("lego.getSyncStatus", com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The last group reassigns "app.interactive", "view.pageLoad" and "app.sendLogV3" from
        // JsbProtocol to the old module, so requests for these three register the old module
        // instead.
        try {
            sClassNameMap.put("app.interactive", com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class);
            sClassNameMap.put("view.pageLoad", com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class);
            sClassNameMap.put("app.sendLogV3", com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the caller the full name-to-class map.
     */
    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> putMap) {
        // Unlike getSubscriberInfoMap, this reloads on every call without checking for emptiness;
        // the puts run in the same order each time, so the map ends with the same 19 entries.
        getSubscriberClassMap();
        // putAll adds to the caller's map, replacing any entries it already holds under the same
        // names and keeping its other entries.
        putMap.putAll(sClassNameMap);
    }
}
