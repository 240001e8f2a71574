/*
 * Builds a six-field RTC service setting from a JSON object and renders it as text for logging.
 */
package com.ss.video.rtc.oner.onerengineimpl;

import org.json.JSONObject;

public class SetRtcServiceRequest {

    public String provider;

    public String token;

    public String appID;

    public String roomID;

    public String userID;

    public String message;

    /**
     * Each field comes from the same-named key via optString, so a missing key leaves the field
     * null and a non-string value is stored in its string form.
     */
    public static SetRtcServiceRequest fromSetting(JSONObject jsonSetting) {
        SetRtcServiceRequest s = new SetRtcServiceRequest();
        s.provider = jsonSetting.optString("provider", null);
        s.token = jsonSetting.optString("token", null);
        s.appID = jsonSetting.optString("appID", null);
        s.roomID = jsonSetting.optString("roomID", null);
        s.userID = jsonSetting.optString("userID", null);
        s.message = jsonSetting.optString("message", null);
        return s;
    }

    /**
     * Prints all six fields, each quoted, after a fixed label.
     */
    @Override
    public String toString() {
        return "GetRtcServiceResponse{" +
                ", provider='" + provider + '\'' +
                ", token='" + token + '\'' +
                ", appID='" + appID + '\'' +
                ", roomID='" + roomID + '\'' +
                ", userID='" + userID + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
