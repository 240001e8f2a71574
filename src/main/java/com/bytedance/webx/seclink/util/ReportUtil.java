/*
 * Builds JSON payloads for link-check events and hands them to the reporter from ReportConfig
 * under fixed event names, one for a cached result judged safe and one for execution errors.
 */
package com.bytedance.webx.seclink.util;

import com.bytedance.webx.core.ReportConfig;
import com.bytedance.webx.core.report.IReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtil {

    /**
     * Maps each error category to the string sent as error_type; reportException takes a plain
     * String rather than this enum, so a constant reaches it through getType().
     */
    public enum ERROR_TYPE{
        ApiFail("ApiRequest"),
        ApiResultError("ApiResultError"),
        Other("other");

        private String type;

        ERROR_TYPE(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /*
     * Info: 缓存结果安全
     */
    public static void reportCacheSafe(String url){
        JSONObject param = new JSONObject();
        try {
            param.put("url", url);
        } catch (JSONException e) {
            // A failed put is only printed, and the event is still sent with whatever fields were
            // added.
            e.printStackTrace();
        }

        IReporter iReporter = ReportConfig.getReporter();
        // With no reporter configured, the event is dropped without notice.
        if (iReporter != null) {
            iReporter.report("secure_link_cache_safe", param);
        }
    }

    /*
     * Info: secLink执行异常
     */
    public static void reportException(String error_type, int error_code, String error_info) {
        JSONObject param = new JSONObject();
        try {
            param.put("error_type", error_type);
            param.put("error_code", error_code);
            param.put("error_info", error_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IReporter iReporter = ReportConfig.getReporter();
        if (iReporter != null) {
            iReporter.report("secure_link_exception", param);
        }
    }

}
