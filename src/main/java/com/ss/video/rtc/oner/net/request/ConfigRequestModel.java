/*
 * Describes one config request to the decision server by overriding hooks of its base class c_2.
 * It supplies the URL, query pairs, headers and an optional DNS answer taken from a shared
 * host-to-IP map, all built from the values given to the constructor.
 */
package com.ss.video.rtc.oner.net.request;

import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.video.rtc.a.c.c_2;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigRequestModel extends c_2 {
    private String mAppId;

    private String mUid;

    private String mRoomId;

    private String mToken;
    private String mHosts;
    private Map<String, List<String>> mHost2IpList;

    private static final String OFFLINE_HOST = "decision.offline.example";

    public ConfigRequestModel(String host, String appId, String roomId, String uid, String token, Map<String, List<String>> host2IpList) {
        mAppId = appId;
        mRoomId = roomId;
        mUid = uid;
        mToken = token;
        mHosts = host;
        mHost2IpList = host2IpList;
    }

    /**
     * The user agent is sent as a query pair here, not as a header; with SDK level 29 it reads
     * "android/29/1.8.8".
     */
    @Override
    protected void addQueryParameter(HashMap<String, String> requestQueryPairs) {
        requestQueryPairs.put("appID", mAppId);
        requestQueryPairs.put("roomID", mRoomId);
        requestQueryPairs.put("userID", mUid);
        requestQueryPairs.put("User-Agent", buildRequestUserAgent());
        requestQueryPairs.put("labelSelector", "onerVersion=1.8.8");
    }

    @Override
    protected void addRequestHeader(HashMap<String, String> requestHeaders) {
        // The token is placed in Authorization exactly as given, with no scheme prefix added.
        requestHeaders.put("Authorization", mToken);
        requestHeaders.put("X-Accept-RTC", "byte");
    }

    @Override
    @Nullable
    protected List<InetAddress> setCustomDnsReslov(String hostName) {
        try {
            List<String> ips = mHost2IpList.get(hostName);
            String ip = ips == null || ips.isEmpty() ? null : ips.get(0);
            if (ip != null && !ip.isEmpty()) {
                // The value is a textual IP from the map, so getAllByName parses it rather than
                // performing a name lookup.
                return new ArrayList<>(Arrays.asList(InetAddress.getAllByName(ip)));
            }
        } catch (UnknownHostException e) {
            return super.setCustomDnsReslov(hostName);
        }
        return super.setCustomDnsReslov(hostName);
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return buildRequestUri();
    }

    private String buildRequestUri() {
        return String.format("https://%s/rtc_service/derived/rtc", mHosts);
    }
    
    private String buildRequestUserAgent() {
        return "android/" + android.os.Build.VERSION.SDK_INT + "/" + "1.8.8";
    }
}
