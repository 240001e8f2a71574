/*
 * Resolves the shared hybrid bridge call names, from "showToast" to "view.close", to the twelve
 * handler methods of AppBridgeMethods, and builds their reflective records on demand.
 * getSubscriberInfoMap fills the static name table when it is empty. For a known name it has
 * putSubscriberInfoMap register all twelve handlers through putSubscriberInfo, then copies every
 * record into the caller's map. The name table and the record map are static and shared by all
 * instances, so registration done for one lookup is visible to every later caller.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.model.BridgeContext;
import com.edu.basecommon.hybrid.AppBridgeMethods;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_hybrid implements SubscriberInfoIndex {

    private static Map<Class<?>, MethodInfoMap> sSubscriberInfoMap = new HashMap<>();
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    public void putSubscriberInfoMap(Class<?> clazz) {
        // Only AppBridgeMethods is handled; any other class passes through without effect.
        if(clazz.equals(AppBridgeMethods.class)) {
            // A missing method drops every registration of the class
            try{
                Method showToastMethod = AppBridgeMethods.class.getDeclaredMethod("showToast", BridgeContext.class, String.class);
                // Each array mirrors the reflected parameter list: the one-argument ParamInfo at
                // the BridgeContext slot, then one entry per further parameter giving its type,
                // key and a value ("" here).
                ParamInfo[] showToastParams = {new ParamInfo(1), new ParamInfo(0, String.class, "content", "", false)};
                putSubscriberInfo(AppBridgeMethods.class, showToastMethod, "showToast", "public", "ASYNC", showToastParams);
                Method sendLogMethod = AppBridgeMethods.class.getDeclaredMethod("sendLogV3", BridgeContext.class, String.class, JSONObject.class);
                // JSONObject parameters carry null where String ones carry "".
                ParamInfo[] sendLogParams = {new ParamInfo(1), new ParamInfo(0, String.class, "event", "", false), new ParamInfo(0, JSONObject.class, "params", null, false)};
                putSubscriberInfo(AppBridgeMethods.class, sendLogMethod, "app.sendLogV3", "public", "ASYNC", sendLogParams);
                Method getAppInfoMethod = AppBridgeMethods.class.getDeclaredMethod("getAppInfo", BridgeContext.class);
                ParamInfo[] getAppInfoParams = {new ParamInfo(1)};
                // The access string is passed through as given; three handlers here use
                // "protected" and the rest use "public".
                putSubscriberInfo(AppBridgeMethods.class, getAppInfoMethod, "app.getAppInfo", "protected", "ASYNC", getAppInfoParams);
                Method appInfoMethod = AppBridgeMethods.class.getDeclaredMethod("appInfo", BridgeContext.class);
                ParamInfo[] appInfoParams = {new ParamInfo(1)};
                putSubscriberInfo(AppBridgeMethods.class, appInfoMethod, "appInfo", "protected", "ASYNC", appInfoParams);
                // The bridge name "getAppInfo" is served by the Java method getAppInfo2, while
                // "app.getAppInfo" above goes to getAppInfo; swapping the strings would route each
                // name to the other method.
                Method legacyGetAppInfoMethod = AppBridgeMethods.class.getDeclaredMethod("getAppInfo2", BridgeContext.class);
                ParamInfo[] legacyGetAppInfoParams = {new ParamInfo(1)};
                putSubscriberInfo(AppBridgeMethods.class, legacyGetAppInfoMethod, "getAppInfo", "protected", "ASYNC", legacyGetAppInfoParams);
                Method openMethod = AppBridgeMethods.class.getDeclaredMethod("open", BridgeContext.class, String.class);
                ParamInfo[] openParams = {new ParamInfo(1), new ParamInfo(0, String.class, "url", "", false)};
                putSubscriberInfo(AppBridgeMethods.class, openMethod, "open", "public", "ASYNC", openParams);
                Method closeMethod = AppBridgeMethods.class.getDeclaredMethod("close", BridgeContext.class);
                ParamInfo[] closeParams = {new ParamInfo(1)};
                putSubscriberInfo(AppBridgeMethods.class, closeMethod, "close", "public", "ASYNC", closeParams);
                Method logoutMethod = AppBridgeMethods.class.getDeclaredMethod("logout", BridgeContext.class);
                ParamInfo[] logoutParams = {new ParamInfo(1)};
                putSubscriberInfo(AppBridgeMethods.class, logoutMethod, "logout", "public", "ASYNC", logoutParams);
                Method openSchemeMethod = AppBridgeMethods.class.getDeclaredMethod("openScheme", BridgeContext.class, String.class);
                ParamInfo[] openSchemeParams = {new ParamInfo(1), new ParamInfo(0, String.class, "scheme", "", false)};
                putSubscriberInfo(AppBridgeMethods.class, openSchemeMethod, "app.openScheme", "public", "ASYNC", openSchemeParams);
                Method loginMethod = AppBridgeMethods.class.getDeclaredMethod("login", BridgeContext.class);
                ParamInfo[] loginParams = {new ParamInfo(1)};
                putSubscriberInfo(AppBridgeMethods.class, loginMethod, "app.login", "public", "ASYNC", loginParams);
                Method monitorMethod = AppBridgeMethods.class.getDeclaredMethod("monitor", BridgeContext.class, String.class, JSONObject.class, JSONObject.class, JSONObject.class, String.class);
                // The six reflected types run String, three JSONObjects, String, and the ParamInfo
                // entries repeat that order after the context entry.
                ParamInfo[] monitorParams = {new ParamInfo(1), new ParamInfo(0, String.class, "service", "", false), new ParamInfo(0, JSONObject.class, "category", null, false), new ParamInfo(0, JSONObject.class, "metric", null, false), new ParamInfo(0, JSONObject.class, "extra", null, false), new ParamInfo(0, String.class, "action", "", false)};
                putSubscriberInfo(AppBridgeMethods.class, monitorMethod, "app.monitor", "public", "ASYNC", monitorParams);
                Method closeActivityMethod = AppBridgeMethods.class.getDeclaredMethod("closeActivity", BridgeContext.class);
                ParamInfo[] closeActivityParams = {new ParamInfo(1)};
                // "view.close" goes to closeActivity, separate from the plain "close" bridge
                // above.
                putSubscriberInfo(AppBridgeMethods.class, closeActivityMethod, "view.close", "public", "ASYNC", closeActivityParams);
            }catch(java.lang.NoSuchMethodException e){
                e.printStackTrace();
                sSubscriberInfoMap.remove(AppBridgeMethods.class);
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
        // Fills the table on first use, so a lookup works without a prior
        // getSubscriberClassMap(Map) call.
        if(sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }
        if(sClassNameMap.containsKey(name)) {
            putSubscriberInfoMap(sClassNameMap.get(name));
        }
        // Copies every record held, not just the class for name; an unknown name still hands over
        // earlier registrations.
        infoMap.putAll(sSubscriberInfoMap);
    }

    private void getSubscriberClassMap() {
        try{
            // Each key must equal a name passed to putSubscriberInfo; a bridge name absent here is
            // never looked up directly, though its record still arrives once another
            // AppBridgeMethods name is requested.
            sClassNameMap.put("showToast", AppBridgeMethods.class);
            sClassNameMap.put("app.sendLogV3", AppBridgeMethods.class);
            sClassNameMap.put("app.getAppInfo", AppBridgeMethods.class);
            sClassNameMap.put("appInfo", AppBridgeMethods.class);
            sClassNameMap.put("getAppInfo", AppBridgeMethods.class);
            sClassNameMap.put("open", AppBridgeMethods.class);
            sClassNameMap.put("close", AppBridgeMethods.class);
            sClassNameMap.put("logout", AppBridgeMethods.class);
            sClassNameMap.put("app.openScheme", AppBridgeMethods.class);
            sClassNameMap.put("app.login", AppBridgeMethods.class);
            sClassNameMap.put("app.monitor", AppBridgeMethods.class);
            sClassNameMap.put("view.close", AppBridgeMethods.class);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> classMap) {
        // Refills on every call; HashMap.put overwrites the same keys, so the table stays at
        // twelve entries.
        getSubscriberClassMap();
        classMap.putAll(sClassNameMap);
    }

}
