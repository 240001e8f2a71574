/*
 * Sends offline-web analytics events through CJPayContext.logEvent: one event for each download
 * result, and one for offline info that extends the common params.
 */
package com.android.ttcjpaysdk.base.download;

import com.android.ttcjpaysdk.base.CJPayContext;

import org.json.JSONObject;

public class OfflineReporter {

    public static void reportDownloadEvent(String status, String channel, String url, String version, long time) {
        // Any JSON error drops the whole download event rather than sending a partial one.
        try {
            JSONObject params = new JSONObject();
            params.put("status", status);
            params.put("channel", channel);
            params.put("url", url);
            params.put("version", version);
            params.put("time", time);

            CJPayContext.getInstance().logEvent("wallet_rd_offline_web_download", params);
        } catch (Exception e) {
            //ignore
        }
    }

    public static void reportOfflineInfo(String status, String channel, String url, String version, long time) {
        JSONObject bpeaParams = CJPayContext.getCommonParams();
        try {
            // The common params are copied through their string form, so the extra fields are not
            // written into the object that getCommonParams returned. If the copy or a put fails,
            // the unmodified common params are logged instead.
            JSONObject custom = new JSONObject(bpeaParams.toString());
            custom.put("status", status);
            custom.put("channel", channel);
            custom.put("url", url);
            custom.put("version", version);
            custom.put("time", time);
            bpeaParams = custom;
        } catch (Exception e) {
        }
        CJPayContext.getInstance().logEvent("wallet_weboffline_info", bpeaParams);
    }
}
