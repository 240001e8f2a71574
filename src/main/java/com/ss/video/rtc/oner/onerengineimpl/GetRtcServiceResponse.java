/*
 * Holds the reply to an RTC-service lookup: fromSignaling reads a code and six string fields from
 * a JSON object, and toString prints them all.
 */
package com.ss.video.rtc.oner.onerengineimpl;

import org.json.JSONObject;

public class GetRtcServiceResponse {
    public int code;

    public String provider;

    public String token;

    public String appID;

    public String roomID;

    public String userID;

    public String message;

    /**
     * The argument must be non-null; a missing key leaves its field at the fallback instead of
     * throwing.
     */
    public static GetRtcServiceResponse fromSignaling(JSONObject sig) {
        GetRtcServiceResponse response = new GetRtcServiceResponse();
        /**
         *{
         *	"code":0,
         *	"provider":"agora",
         *	"token":"<token>",
         *	"appID":"<app-id>",
         *	"roomID":"<room-id>",
         *	"userID":"<user-id>",
         *	"message":""
         *}
         */
        response.code = sig.optInt("code", 0);
        // Absent string keys give null rather than an empty string, so callers must null-check
        // provider and the rest; code above falls back to 0 when absent or not numeric, so an
        // absent code reads the same as 0.
        response.provider = sig.optString("provider", null);
        response.token = sig.optString("token", null);
        response.appID = sig.optString("appID", null);
        response.roomID = sig.optString("roomID", null);
        response.userID = sig.optString("userID", null);
        response.message = sig.optString("message", null);
        return response;
    }

    @Override
    public String toString() {
        // Prints the token in full.
        return "GetRtcServiceResponse{" +
                "code=" + code +
                ", provider='" + provider + '\'' +
                ", token='" + token + '\'' +
                ", appID='" + appID + '\'' +
                ", roomID='" + roomID + '\'' +
                ", userID='" + userID + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
