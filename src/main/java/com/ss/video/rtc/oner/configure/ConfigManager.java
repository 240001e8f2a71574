/*
 * Fetches a grey-release configuration from a decision server and holds it in one process-wide
 * instance. requestConfig checks its arguments and makes up to three attempts through
 * requestConfigInternal, which builds a ConfigRequestModel from the current host and the shared
 * host-to-IP map and handles the reply in callbacks. On success the callback copies app, room,
 * user, token and engine provider into the single GreyInfo returned by getGreyInfo, and sets the
 * flag the retry loop reads. The host and the DNS map are read each time an attempt builds its
 * request.
 */
package com.ss.video.rtc.oner.configure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.e;

import com.ss.video.rtc.a.c.a_2;
import com.ss.video.rtc.a.d.c_2;
import com.ss.video.rtc.oner.net.ConfigResponseModel;
import com.ss.video.rtc.oner.net.request.ConfigRequestModel;
import com.ss.video.rtc.oner.report.OnerReport;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ConfigManager {
    private static final String TAG = "ConfigManager";

    private static final String ONLINE_HOST = "decision.online.example";
    private static final String OFFLINE_HOST = "decision.offline.example";
    private static final boolean mUseTestEnv = false;

    private static final int HTTP_TIMEOUT = 5;

    /**
     * Holder idiom: INSTANCE is created when instance() first touches this class, and JVM class
     * initialisation makes that happen once even with concurrent callers.
     */
    private static class ConfigureManagerSingletonHelper {
        private static final ConfigManager INSTANCE = new ConfigManager();
    }

    /**
     * Read at the start of every attempt, so setDecisionServerHost affects the next attempt, not
     * one already sent.
     */
    private String mHost = ONLINE_HOST;

    public enum EngineType {
        AGORA,
        BYTE
    }

    /** 灰度配置信息 */
    public class GreyInfo {
        private String mAppId = null;
        private String mRoomId = null;
        private String mUserId = null;
        private EngineType mProvider = EngineType.BYTE;
        private String mToken = null;

        public GreyInfo() {
        }

        public void setAppId(String appId) {
            mAppId = appId;
        }

        public void setRoomId(String channelId) {
            mRoomId = channelId;
        }

        public void setUserId(String uid) {
            mUserId = uid;
        }

        public void setProvider(EngineType engine) {
            mProvider = engine;
        }

        public void setToken(String token) {
            mToken = token;
        }

        public String getAppId() {
            return mAppId;
        }

        public String getRoomId() {
            return mRoomId;
        }

        public String getUserId() {
            return mUserId;
        }

        public EngineType getProvider() {
            return mProvider;
        }

        public String getToken() {
            return mToken;
        }
    }
    private e mCall = null;
    /**
     * Filled through onUUIDGen; at the start of the next attempt it is handed to a_2.a and
     * cleared, so only the latest id is kept.
     */
    private String configRequestUUID = null;
    private String mCallDnsLog = null;
    private GreyInfo mGreyInfo = new GreyInfo();
    /**
     * Set by the response callbacks and read by requestConfig straight after each attempt, so an
     * attempt only counts as a success if the flag is set by the time requestConfigInternal
     * returns.
     */
    private boolean requestConfigSuccess = false;

    /**
     * Case-insensitive keys, so "Decision.Online.Example" and "decision.online.example" are one
     * entry; the map itself, not a copy, is stored in each ConfigRequestModel for its DNS lookup.
     */
    private Map<String, List<String>> mHost2IPList = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public static ConfigManager instance() {
        return ConfigureManagerSingletonHelper.INSTANCE;
    }

    private ConfigManager() {
    }

    /**
     * Returns -2 without sending anything if any argument is null, 0 on the first attempt that
     * succeeds, and -1 after three attempts that do not.
     */
    public int requestConfig(String token, String appId, String channelId, String obuserId) {
        if (token == null || appId == null || channelId == null || obuserId == null) {
            return -2;
        }
        for (int i = 0; i < 3; i++) {
            ConfigManager.this.requestConfigInternal(token, appId, channelId, obuserId);
            if (requestConfigSuccess) {
                return 0;
            }
        }
        return -1;
    }

    private void requestConfigInternal(String token, String appId, String channelId, String obuserId) {
        String mUri = mHost;
        // Reset first so a success from an earlier attempt cannot make this one look successful.
        requestConfigSuccess = false;
        if (configRequestUUID != null) {
            a_2.a(configRequestUUID);
            configRequestUUID = null;
        }
        long startTime = System.currentTimeMillis();
        a_2.a(new ConfigRequestModel(mUri, appId, channelId, obuserId, token, mHost2IPList),
                new a_2.a_3<ConfigResponseModel>() {
                    @Override
                    public void onResponse(@Nullable ConfigResponseModel result, @NonNull String errMsg) {
                        // A null result leaves the flag false, so requestConfig goes on to its
                        // next attempt.
                        if (result == null) {
                            return;
                        }
                        mGreyInfo.mAppId = result.appID;
                        mGreyInfo.mRoomId = result.roomID;
                        mGreyInfo.mToken = result.token;
                        mGreyInfo.mUserId = result.userID;
                        // Any other provider string, including null, keeps the provider already
                        // set, which starts as BYTE.
                        if ("agora".equals(result.provider)) {
                            mGreyInfo.setProvider(EngineType.AGORA);
                        } else if ("byte".equals(result.provider)) {
                            mGreyInfo.setProvider(EngineType.BYTE);
                        }
                        
                        // The success report always carries code 200 and the time in milliseconds
                        // since this attempt began.
                        OnerReport.requsetConfigFormDesicion(0, String.format("appId:%s, roomId:%s, uid:%s code:%d", appId, channelId, obuserId, 200) + (mCallDnsLog == null ? "" : mCallDnsLog), "", (int)(System.currentTimeMillis() - startTime));
                        requestConfigSuccess = true;
                    }

                    @Override
                    public void onError(a_2.b_2 errType, @Nullable Exception ex, String errMsg, int code) {
                        c_2.c(TAG, errMsg);
                        
                        // Unlike the success report, the code here is the one the error callback
                        // received.
                        OnerReport.requsetConfigFormDesicion(-1, String.format("appId:%s, roomId:%s, uid:%s code:%d", appId, channelId, obuserId, code), token, (int)(System.currentTimeMillis() - startTime));
                        requestConfigSuccess = false;
                    }

                    @Override
                    public void onUUIDGen(String uuid) {
                        configRequestUUID = uuid;
                    }
                });
    }

    public GreyInfo getGreyInfo() {
        return mGreyInfo;
    }

    /**
     * Merges rather than replaces: a host already present in any letter case gets the new list,
     * and hosts absent from results keep theirs.
     */
    public void setDnsResults(Map<String, List<String>> results) {
        mHost2IPList.putAll(results);
    }

    /**
     * Returns the live map, so changes made through it reach later requests.
     */
    public Map<String, List<String>> getDnsResults() {
        return mHost2IPList;
    }

    public void setDecisionServerHost(String host) {
        mHost = host;
    }
}
