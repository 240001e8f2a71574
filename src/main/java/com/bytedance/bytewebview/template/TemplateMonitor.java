/*
 * Reports a template preload status event through EventReporter, tagged with the template key and
 * the load mode.
 */
package com.bytedance.bytewebview.template;

import android.text.TextUtils;

import com.bytedance.bytewebview.log.Logger2;
import com.bytedance.bytewebview.monitor.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMonitor {

    static void reportStatus(TemplateInfo info, int status) {
        // Null info or an empty template key sends nothing.
        if (info == null) {
            return;
        }
        String templateKey = info.getTemplateKey();
        if (TextUtils.isEmpty(templateKey)) {
            return;
        }
        // Mode 3 marks templates loaded from a string and mode 1 those loaded from a URL, matching
        // the branches in loadIntoView.
        int templateMode = info.isLoadData() ? 3 : 1;
        try {
            JSONObject params = new JSONObject();
            params.put("template_key", templateKey);
            params.put("template_mode", templateMode);
            params.put("status", status);
            EventReporter.report("bw_template_preload_webview", params, null, null);
        } catch (JSONException e) {
            Logger2.error("TemplateMonitorUtil", "", e);
        }
    }
}
