package com.ss.video.rtc.oner.event;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import com.ss.video.rtc.oner.onerengineimpl.GetRtcServiceResponse;

import org.json.JSONObject;

/** Posted when the decision service names the RTC provider of a room. */
public class OnUpdateProviderEvent {
    public String provider;
    public String token;
    public String appId;
    public String roomId;
    public String userId;

    /** The service's data object has the keys of GetRtcServiceResponse. */
    public static OnUpdateProviderEvent fromHttpResponse(JSONObject data) {
        GetRtcServiceResponse response = GetRtcServiceResponse.fromSignaling(data);
        OnUpdateProviderEvent event = new OnUpdateProviderEvent();
        event.provider = response.provider;
        event.token = response.token;
        event.appId = response.appID;
        event.roomId = response.roomID;
        event.userId = response.userID;
        return event;
    }
}
