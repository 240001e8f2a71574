/*
 * Registers the seven bridge functions of BrowserJsBridge (sharing, saving an image, setting the
 * title, launching a WeChat mini program, closing pages). getSubscriberClassMap fills a static
 * name-to-class table. getSubscriberInfoMap resolves a requested function name through that table,
 * reflects BrowserJsBridge's methods into a static per-class table on each matching lookup, and
 * copies that table into the caller's map. Both tables are static and shared by all instances.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.model.BridgeContext;
import com.edu.android.daliketang.browser.webview.BrowserJsBridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BridgeIndex_browser implements SubscriberInfoIndex {
     /**
      * Per-class MethodInfoMap keyed by bridge function name; it stays empty until a lookup names
      * a BrowserJsBridge function.
      */
     private static Map<Class<?>, MethodInfoMap> sSubscriberInfoMap;
     /**
      * Bridge function name to handling class; every name here maps to BrowserJsBridge.
      */
     private static Map<String, Class<?>> sClassNameMap;

    static {
        sSubscriberInfoMap = new HashMap<>();
        sClassNameMap = new HashMap<>();
    }

    /**
     * Registers all seven functions together, so a lookup of any single name makes all of them
     * available.
     */
    public void putSubscriberInfoMap(Class<?> key) {
        if (key.equals(BrowserJsBridge.class)) {
            try {
                // appShare takes seven String parameters after the BridgeContext; the ParamInfo
                // order (desc, image, platform, title, type, url, extra) must match the Java
                // parameter order, because entries are positional.
                putSubscriberInfo(BrowserJsBridge.class, BrowserJsBridge.class.getDeclaredMethod("appShare", BridgeContext.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class), "app.share", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1),new ParamInfo(0,String.class, "desc", "", false),new ParamInfo(0,String.class, "image", "", false),new ParamInfo(0,String.class, "platform", "", false),new ParamInfo(0,String.class, "title", "", false),new ParamInfo(0,String.class, "type", "", false),new ParamInfo(0,String.class, "url", "", false),new ParamInfo(0,String.class, "extra", "", false)});
                putSubscriberInfo(BrowserJsBridge.class, BrowserJsBridge.class.getDeclaredMethod("saveImage", BridgeContext.class, String.class), "app.save", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1),new ParamInfo(0,String.class, "fileName", "", false)});
                // setShareInfo and showShareMenu have the same six named parameters in the same
                // order, but they are registered as separate functions.
                putSubscriberInfo(BrowserJsBridge.class, BrowserJsBridge.class.getDeclaredMethod("setShareInfo", BridgeContext.class, String.class, String.class, String.class, String.class, String.class, String.class), "app.setShareInfo", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1),new ParamInfo(0,String.class, "desc", "", false),new ParamInfo(0,String.class, "image", "", false),new ParamInfo(0,String.class, "title", "", false),new ParamInfo(0,String.class, "url", "", false),new ParamInfo(0,String.class, "type", "", false),new ParamInfo(0,String.class, "extra", "", false)});
                putSubscriberInfo(BrowserJsBridge.class, BrowserJsBridge.class.getDeclaredMethod("showShareMenu", BridgeContext.class, String.class, String.class, String.class, String.class, String.class, String.class), "app.showShareMenu", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1),new ParamInfo(0,String.class, "desc", "", false),new ParamInfo(0,String.class, "image", "", false),new ParamInfo(0,String.class, "title", "", false),new ParamInfo(0,String.class, "url", "", false),new ParamInfo(0,String.class, "type", "", false),new ParamInfo(0,String.class, "extra", "", false)});
                putSubscriberInfo(BrowserJsBridge.class, BrowserJsBridge.class.getDeclaredMethod("launchWXMiniProgram", BridgeContext.class, String.class, String.class, String.class), "app.launchWXMiniProgram", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1),new ParamInfo(0,String.class, "user_name", "", false),new ParamInfo(0,String.class, "path", "", false),new ParamInfo(0,String.class, "miniprogram_type", "", false)});
                putSubscriberInfo(BrowserJsBridge.class, BrowserJsBridge.class.getDeclaredMethod("setTitle", BridgeContext.class, String.class), "app.setTitle", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1),new ParamInfo(0,String.class, "title", "", false)});
                // The function name does not follow the Java method name:
                // "view.backToLatestNative" is handled by closeAll.
                putSubscriberInfo(BrowserJsBridge.class, BrowserJsBridge.class.getDeclaredMethod("closeAll", BridgeContext.class), "view.backToLatestNative", "public", "ASYNC", 
                new ParamInfo[] {new ParamInfo(1)});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // Drops every BrowserJsBridge entry if any one method cannot be found, including
                // those already added in this call.
                sSubscriberInfoMap.remove(BrowserJsBridge.class);
            }
        }
    }

    /**
     * Get-or-create the class's MethodInfoMap, then store the function under its name.
     */
    private static void putSubscriberInfo(Class<?> key, Method method, String funName, String access, String threadMode, ParamInfo[] paramInfos) {
        // Makes the method callable by reflection whatever its Java access modifier.
        method.setAccessible(true);
        MethodInfoMap methodInfoMap;
        if (sSubscriberInfoMap.containsKey(key)) {
            methodInfoMap = sSubscriberInfoMap.get(key);
        } else {
            methodInfoMap = new MethodInfoMap();
            sSubscriberInfoMap.put(key, methodInfoMap);
        }
        // A repeat registration under the same funName overwrites the earlier
        // SubscriberMethodInfo.
        methodInfoMap.put(funName, new SubscriberMethodInfo(method, funName, access, threadMode, paramInfos));
    }

    /**
     * The name table is filled lazily on first use; a known key re-registers BrowserJsBridge each
     * time, and the whole registry is then copied out, even when key is unknown.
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
     * Every name maps to the same class; none of these seven names repeats, so no entry is
     * replaced.
     */
    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put("app.share", BrowserJsBridge.class);
            sClassNameMap.put("app.save", BrowserJsBridge.class);
            sClassNameMap.put("app.setShareInfo", BrowserJsBridge.class);
            sClassNameMap.put("app.showShareMenu", BrowserJsBridge.class);
            sClassNameMap.put("app.launchWXMiniProgram", BrowserJsBridge.class);
            sClassNameMap.put("app.setTitle", BrowserJsBridge.class);
            sClassNameMap.put("view.backToLatestNative", BrowserJsBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reruns the fill on each call and then copies all seven name-to-class pairs into map.
     */
    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        getSubscriberClassMap();
        map.putAll(sClassNameMap);
    }
}
