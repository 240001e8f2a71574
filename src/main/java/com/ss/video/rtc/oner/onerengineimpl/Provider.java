/*
 * Bundles the five values that identify an RTC session: provider name, token, app id, room id and
 * user id. They come from the five-argument constructor or from one of two factories that copy the
 * same fields from an update event or a service response.
 */
package com.ss.video.rtc.oner.onerengineimpl;

import com.ss.video.rtc.oner.event.OnUpdateProviderEvent;

public class Provider {
    public Provider() {
    }

    /**
     * Argument order is provider, token, app id, room id, user id, unlike the field order, so
     * positional mix-ups compile silently.
     */
    public Provider(String provider, String token, String appId, String roomId, String userId) {
        this.appId = appId;
        this.name = provider;
        this.roomId = roomId;
        this.userId = userId;
        this.token = token;
    }

    public String appId;

    public String name;

    public String roomId;

    public String userId;

    public String token;

    public static Provider from(OnUpdateProviderEvent event) {
        Provider provider = new Provider();
        provider.appId = event.appId;
        provider.name = event.provider;
        provider.roomId = event.roomId;
        provider.userId = event.userId;
        provider.token = event.token;
        return provider;
    }

    public static Provider from(GetRtcServiceResponse response) {
        Provider provider = new Provider();
        provider.appId = response.appID;
        // The response's provider string becomes name.
        provider.name = response.provider;
        provider.roomId = response.roomID;
        provider.userId = response.userID;
        provider.token = response.token;
        return provider;
    }

    @Override
    public String toString() {
        return "Provider{" +
                "appId='" + appId + '\'' +
                ", name='" + name + '\'' +
                ", roomId='" + roomId + '\'' +
                ", userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
