/*
 * Turns the common request parameters into device parameters. buildDeviceParams passes an empty
 * ordered map to e.a, copies its entries into a JSONObject and adds os and is_pad. getDeviceParams
 * then converts that object into a string map through toMap.
 */
package com.edu.android.common.helper;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.e;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.utils.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 构造设备参数
 */
public class DeviceParamsBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 构造设备参数，没有公共参数时返回空对象
     */
    public static JSONObject buildDeviceParams(Context context) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1191);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject jSONObject = new JSONObject();
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        e.a(linkedHashMap, true);
        // If the map is still empty after e.a, the result has no os or is_pad either.
        // getDeviceParams then returns an empty map.
        if (linkedHashMap.size() == 0) {
            return jSONObject;
        }
        for (Map.Entry<String, String> entry : linkedHashMap.entrySet()) {
            jSONObject.put(entry.getKey(), entry.getValue());
        }
        jSONObject.put("os", "Android");
        // Stored as a JSON boolean, which toMap later turns into the text true or false.
        jSONObject.put("is_pad", DeviceUtils.isLargeScreen(BaseApplication.getInstance()));
        return jSONObject;
    }

    /**
     * 构造map形式的设备参数
     */
    public static Map<String, String> getDeviceParams(Context context) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1192);
        if (result.isSupported) {
            return (Map) result.result;
        }
        return toMap(buildDeviceParams(context));
    }

    /**
     * Json To Map
     */
    private static Map<String, String> toMap(JSONObject json) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 1193);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // This is a HashMap, so the insertion order kept by the LinkedHashMap in buildDeviceParams
        // is not preserved here.
        Map<String, String> result = new HashMap<>();
        Iterator<String> keyIterator = json.keys();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next().toString();
            // String.valueOf stringifies any value, so os stays Android and is_pad becomes "true"
            // or "false".
            result.put(key, String.valueOf(json.get(key)));
        }
        return result;
    }

}
