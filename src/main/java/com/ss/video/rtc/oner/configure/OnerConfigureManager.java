/*
 * Resolves the signaling configuration for the RTC engine: a host, path, secure flag, short-link
 * hosts and a timestamp. It looks in memory first, then in a preferences cache, then posts to
 * every configured host in parallel, and falls back to a static default. getConfigure drives this
 * path: setHostInternal applies pending environment or region changes, getConfigureFromStr parses
 * cached or network text, and a good network answer is kept in mConfigure and written back as
 * JSON. requestConfigure and the shared Callback coordinate through a CountDownLatch, the request
 * tag and a lock on the callback object, and the first HTTP 200 answer wins.
 */
package com.ss.video.rtc.oner.configure;

import android.os.Build;
import android.text.TextUtils;

import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.data.RtcPreferences;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.onerengine.BuildConfig;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.utils.ExceptionUtils;
import com.ss.video.rtc.oner.utils.OnerContextManager;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnerConfigureManager {
    private static final String TAG = "OnerConfigureManager";
    /**
     * Used both as the OkHttp connect timeout and as the latch wait in requestConfigure, so one
     * network round blocks its caller for about this many seconds at most before parsing.
     */
    private static final int HTTP_TIMEOUT = 3;
    /**
     * One hour in milliseconds, compared against Configure.time to decide whether a background
     * refresh is posted.
     */
    private static final long CONFIGURE_EXPIRE = TimeUnit.HOURS.toMillis(1);
    public static final String[] PRODUCT_HOST_LIST = BuildConfig.PRODUCT_HOST_LIST;
    public static final String[] BOE_HOST_LIST = BuildConfig.BOE_HOST_LIST;
    public static final String[] TEST_HOST_LIST = BuildConfig.TEST_HOST_LIST;
    /**
     * 1 selects the product hosts, 2 and 3 select the BOE and test lists and cache keys, and any
     * other value only logs "wrong mode". It is static, so it is shared by every caller.
     */
    private static int sEnvMode = 1;

    /**
     * Holder idiom: INSTANCE is built when instance() first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHelper {
        private static final OnerConfigureManager INSTANCE = new OnerConfigureManager();
    }

    private String mAppId = "";
    /**
     * Set to the host chosen by each getConfigureInternal call and reset to "" by clear().
     */
    private static String mSignalAdds = "";

    public void setAppId(String appId) {
        mAppId = appId;
    }

    /**
     * Set when the environment or forced region changes and consumed lazily by the next
     * getConfigure, through setHostInternal.
     */
    private boolean mIsResetHost = false;

    /**
     * Under environment 1, 0 keeps the default product list, 1 picks the domestic list and any
     * other nonzero value picks the oversea list. An equal value returns early so that caches are
     * not cleared for nothing.
     */
    public void setForceGlobalAPIServer(int forceGlobalAPIServer) {
        if (forceGlobalAPIServer == mForceGlobalAPIServer) {
            return;
        }
        mForceGlobalAPIServer = forceGlobalAPIServer;
        mIsResetHost = true;
    }

    /**
     * The new mode is only recorded here; host lists and caches change on the next getConfigure.
     */
    public void setEnv(int env) {
        if (env == sEnvMode) {
            return;
        }
        sEnvMode = env;
        mIsResetHost = true;
    }

    /**
     * Drops both the in-memory configure and the persisted one stored under the key for the
     * current sEnvMode. The preferences write is skipped when no Context is available.
     */
    public void clear() {
        mConfigure = null;
        mSignalAdds = "";
        if (OnerContextManager.instance().getContext() != null) {
            RtcPreferences.instance(OnerContextManager.instance().getContext()).putString(buildConfigureCacheKey(), "");
        }
    }

    /**
     * Hosts that requestConfigure posts to; replaced by setHostInternal or setHost.
     */
    private String[] mHostList = PRODUCT_HOST_LIST;

    /**
     * Runs only after a change was flagged. It clears first, so that a configure resolved for the
     * old environment is not served again. It updates the static default as well, so the fallback
     * matches the new hosts.
     */
    private void setHostInternal() {
        if (!mIsResetHost) {
            return;
        }
        clear();
        switch (sEnvMode) {
            case 2:
                mHostList = BOE_HOST_LIST;
                sDefaultConfigure.host = "signal-boe.example";
                sDefaultConfigure.shortLinkHost = BuildConfig.BOE_HOST_LIST;
                break;
            case 3:
                mHostList = TEST_HOST_LIST;
                sDefaultConfigure.host = "signal-test.example";
                sDefaultConfigure.shortLinkHost = BuildConfig.TEST_HOST_LIST;
                break;
            case 1:
                // For example, a forced value of 1 uses the domestic list for both mHostList and
                // the default short-link hosts, and 2 uses the oversea list for both.
                if (mForceGlobalAPIServer != 0) {
                    mHostList = mForceGlobalAPIServer == 1 ? BuildConfig.PRODUCT_HOST_LIST_DOMESTIC : BuildConfig.PRODUCT_HOST_LIST_OVERSEA;
                    sDefaultConfigure.host = "signal.example";
                    sDefaultConfigure.shortLinkHost = mForceGlobalAPIServer == 1 ? BuildConfig.PRODUCT_HOST_LIST_DOMESTIC : BuildConfig.PRODUCT_HOST_LIST_OVERSEA;
                } else {
                    mHostList = PRODUCT_HOST_LIST;
                    sDefaultConfigure.host = "signal.example";
                    sDefaultConfigure.shortLinkHost = BuildConfig.HOST_INLINE;
                }
                break;
            // An unknown mode leaves the lists as they were, but the flag below is still cleared,
            // so the change is not retried.
            default:
                OnerLogUtil.d(TAG, "wrong mode");
        }
        mIsResetHost = false;
    }

    private OnerConfigureManager() {
    }

    public static OnerConfigureManager instance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Returns "" before any configure has been resolved and after clear().
     */
    public static String getSignalAdds() {
        return mSignalAdds;
    }

    private Configure mConfigure = null;

    /**
     * May block the calling thread on the network when neither memory nor the cache holds a
     * configure with a host.
     */
    public Configure getConfigure() {
        return getConfigureInternal();
    }

    /**
     * Same memory-then-cache lookup as getConfigureInternal, but it never goes to the network,
     * never applies pending host changes and does not update mDomainType. A configure found here
     * that has a null host still supplies its own shortLinkHost instead of the default one.
     */
    public String[] getShortLinkHost() {
        Configure configure = mConfigure;
        if (configure == null || configure.host == null) {
            String strConfigure = RtcPreferences.instance(OnerContextManager.instance().getContext()).getString(buildConfigureCacheKey(), "");
            configure = getConfigureFromStr(strConfigure);
            if (configure != null && configure.host != null) {
                OnerLogUtil.i(TAG, "use configure from cache ");
            }
        }
        if (configure != null) {
            return configure.shortLinkHost;
        } else {
            return sDefaultConfigure.shortLinkHost;
        }
    }

    /**
     * The order is fixed: apply pending host changes, then try memory, then the cache, then the
     * network, then the default. Applying the changes first makes sure a stale configure has been
     * cleared before it can be read.
     */
    private Configure getConfigureInternal() {
        setHostInternal();
        Configure configure = mConfigure;
        if (configure == null || configure.host == null) {
            String strConfigure = RtcPreferences.instance(OnerContextManager.instance().getContext()).getString(buildConfigureCacheKey(), "");
            configure = getConfigureFromStr(strConfigure);
            if (configure != null && configure.host != null) {
                OnerLogUtil.i(TAG, "use configure from cache ");
                mDomainType = DomainType.CACHE;
            } else {
                // The network path also stores the result in mConfigure and in the cache, so the
                // next call is served from memory.
                configure = requestConfigure();
                if (configure != null && configure.host != null) {
                    OnerLogUtil.i(TAG, "use configure from server");
                    mDomainType = DomainType.SERVER;
                }
            }
        } else {
            OnerLogUtil.i(TAG, "use configure from memory ");
            mDomainType = DomainType.MEMORY;
        }
        OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
        // Before an engine exists, the report carries empty room and user ids.
        String roomId = engine == null ? "" : engine.getRoomId();
        String userId = engine == null ? "" : engine.getUserId();
        if (configure != null && configure.host != null) {
            OnerReport.configure(0, mDomainType.toString(), configure.toString(),
                    configure.host, roomId, userId);
            OnerLogUtil.i(TAG, "getConfigure from : " + mDomainType.toString()+" , configure : "+configure);
            mSignalAdds = configure.host;
            long currentTime = System.currentTimeMillis();
            // Example: an entry with a time 65 minutes old passes the 60-minute check, so a
            // refresh is posted to the configure thread while the stale entry is still returned. A
            // parsed entry with no "time" field is stamped with the parse time, so it is not
            // expired on that read.
            if (currentTime - configure.time >= CONFIGURE_EXPIRE) {
                OnerThreadpool.postToConfigure(() -> {
                    OnerLogUtil.i(TAG, "acyn update configure from server");
                    requestConfigure();
                });
            }
            return configure;
        } else {
            // Fallback path: the default's host becomes the signal address and the source is
            // reported as DEFAULT.
            mSignalAdds = sDefaultConfigure.host;
            mDomainType = DomainType.DEFAULT;
            OnerLogUtil.i(TAG, "getConfigure from default: " + sDefaultConfigure.toString());
            OnerReport.configure(0, mDomainType.toString(), sDefaultConfigure.toString(),
                    sDefaultConfigure.host, roomId, userId);
            return sDefaultConfigure;
        }
    }

    /**
     * A new latch is made for each network round and is also set as the tag of that round's
     * requests, so callbacks can tell their own round from earlier ones.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Holds the winning 200 response of the current round; requestConfigure reads its body.
     */
    private Response mFirstResponse;
    /**
     * Becomes true when a 200 answer is taken or when the wait ends, after which further answers
     * are closed.
     */
    private boolean mIsGetConfigure = false;
    private long mRequestStartTime = 0;
    public int mForceGlobalAPIServer = 0;
    /**
     * Keys are compared ignoring case, so "Host.A" and "host.a" share one entry.
     */
    private Map<String, List<String>> mHost2IPList = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Hosts the app gives in place of the built-in ones; null or empty keeps the current list.
     */
    public void setHost(String[] hosts) {
        if (hosts != null && hosts.length > 0) {
            mHostList = hosts;
        }
    }

    /**
     * Merges into the existing map; an entry for a host that is already present replaces the old
     * list.
     */
    public void setDnsResults(Map<String, List<String>> map) {
        mHost2IPList.putAll(map);
    }

    /**
     * Returns the live map itself, so changes made by the caller show up here.
     */
    public Map<String, List<String>> getDnsResults() {
        return mHost2IPList;
    }

    /**
     * Synchronized on the manager, so a background refresh and a foreground call run one round at
     * a time.
     */
    private synchronized Configure requestConfigure() {
        OnerLogUtil.i(TAG, "request config from decision center");
        if (mHostList == null || mHostList.length == 0) {
            OnerLogUtil.d(TAG, "host list is null !");
            return null;
        }
        // The reset happens under the callback's lock, so no callback sees a half-reset round.
        synchronized (mCallback) {
            mFirstResponse = null;
            mIsGetConfigure = false;
            // One count per host, and each callback of this round counts down once. The wait
            // therefore ends only when every host has answered or failed, or when the timeout is
            // reached. For example, with two hosts, one answering 200 after 100 ms and the other
            // hanging, the caller waits the full timeout.
            mCountDownLatch = new CountDownLatch(mHostList.length);
        }
        OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
        String roomId = engine == null ? "" : engine.getRoomId();
        String userId = engine == null ? "" : engine.getUserId();
        try {
            sendHostRequest(mHostList);
        } catch (JSONException e) {
            e.printStackTrace();
            OnerLogUtil.e(TAG, "Request error : " + e.toString());
            OnerReport.error(-1, "request configure error : " + ExceptionUtils.stackTrace(e),
                    "", roomId, userId);
            return null;
        }
        try {
            // The boolean result is ignored: a timeout and a completed count go on the same way.
            mCountDownLatch.await(HTTP_TIMEOUT, TimeUnit.SECONDS);
            OnerLogUtil.i(TAG, " Current thread is working");
        } catch (InterruptedException e) {
            OnerLogUtil.e(TAG, "CountDownLatch wait error : " + ExceptionUtils.stackTrace(e));
            return null;
        } finally {
            // Answers of this round that arrive from now on are closed rather than kept.
            synchronized (mCallback) {
                mIsGetConfigure = true;
            }
        }

        if (mFirstResponse != null) {
            mFirstResponse.code();
            OnerLogUtil.i(TAG, "get response form decision center success");
            if (mFirstResponse.body() != null) {
                try {
                    // string() reads the whole body once and then closes it.
                    String responseBody = mFirstResponse.body().string();
                    OnerLogUtil.i(TAG, "responseBody : " + responseBody);
                    Configure configure = getConfigureFromStr(responseBody);
                    if (configure != null && configure.host != null) {
                        // Success is kept in memory and persisted in the same JSON shape that
                        // getConfigureFromStr reads back.
                        mConfigure = configure;
                        String cache = transConfigureToStr(configure);
                        OnerLogUtil.i(TAG, "save cach :" + cache);
                        RtcPreferences.instance(OnerContextManager.instance().getContext())
                                .putString(buildConfigureCacheKey(), cache);
                        OnerLogUtil.i(TAG, "transConfigureToStr:" + cache);
                        return configure;
                    } else {
                        OnerLogUtil.w(TAG, "bad configure from response:" + responseBody);
                        return null;
                    }
                } catch (IOException e) {
                    OnerLogUtil.w(TAG, "bad configure from response", e);
                    OnerReport.error(-1, "bad configure from response : " + ExceptionUtils.stackTrace(e),
                            "", roomId, userId);
                    return null;
                }
            } else {
                OnerLogUtil.w(TAG, "response body is empty !");
                OnerReport.error(-1, "response body is empty !",
                        "", roomId, userId);
            }
        } else {
            OnerLogUtil.w(TAG, "request config from decision center get no response");
        }
        return null;
    }

    /**
     * Every host gets its own asynchronous call, and all of them report to the one mCallback.
     */
    private void sendHostRequest(String[] mHostList) throws JSONException {
        mRequestStartTime = System.currentTimeMillis();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS);
        for (int i = 0; i < mHostList.length; i++) {
            Request request = buildConfigureRequest(mHostList[i]);
            OnerLogUtil.i(TAG, "config manager request url:" + request.url().toString() +
                    " request headers:" + request.headers().toString());
            builder.build().newCall(request).enqueue(mCallback);
        }
    }

    /**
     * The body asks for each key in Configure.sConfigKeys and names the app and the device. The
     * tag ties the request to the current latch.
     */
    private Request buildConfigureRequest(String host) throws JSONException {
        JSONArray configJsonArray = new JSONArray();
        for (String key : Configure.sConfigKeys) {
            configJsonArray.put(key);
        }
        JSONObject body = new JSONObject();
        body.put("keys", configJsonArray);
        body.put("appID", mAppId);
        body.put("deviceType", "android");
        body.put("deviceID", OnerEngineData.instance().deviceId);
        body.put("sdkVersion", "319.502.003-extra85-effect");
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, body.toString());
        OnerLogUtil.d(TAG, "buildConfigureRequest : " + body.toString());

        return new Request.Builder()
                .url(buildRequestUri(host))
                .addHeader("User-Agent", buildRequestUserAgent())
                .tag(mCountDownLatch)
                .post(requestBody)
                .build();
    }

    private String buildRequestUri(String host) {
        return String.format("https://%s/oner_config/v1/multi", host);
    }

    private String buildRequestUserAgent() {
        return "android/" + Build.VERSION.SDK_INT + "/319.502.003-extra85-effect";
    }

    /**
     * Produces one cache entry per environment, of the form "oner_rtc_preference:<sdk
     * version>:product". An unknown mode gets an empty suffix. For modes 2 and 3 it also resets
     * the default host as a side effect.
     */
    private String buildConfigureCacheKey() {
        String model;
        switch (sEnvMode) {
            case 2:
                model = "boe";
                sDefaultConfigure.host = "signal-boe.example";
                break;
            case 3:
                model = "test";
                sDefaultConfigure.host = "signal-test.example";
                break;
            case 1:
                model = "product";
                break;
            default:
                OnerLogUtil.d(TAG, "wrong mode");
                model = "";
        }
        return String.format("%s:%s:%s", "oner_rtc_preference", "319.502.003-extra85-effect",
                model);
    }

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Both methods lock this callback object, which is the same lock requestConfigure takes on
     * mCallback.
     */
    private final Callback mCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            synchronized (this) {
                // A failure from an earlier round does not touch the current latch.
                if (call.request().tag() != mCountDownLatch) {
                    return;
                }
                OnerLogUtil.i(TAG, "mCountDownLatch : " + mCountDownLatch.getCount());
                OnerLogUtil.d(TAG, "Response fail : " + call.request().toString() + " . IOException : " + ExceptionUtils.stackTrace(e));
                mCountDownLatch.countDown();
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            synchronized (this) {
                if (call.request().tag() != mCountDownLatch) {
                    // A late answer from an earlier round is closed so that its connection is
                    // released.
                    response.close();
                    return;
                }
                OnerLogUtil.i(TAG, "mCountDownLatch : " + mCountDownLatch.getCount());
                OnerLogUtil.d(TAG, "Response success : " + call.request().toString());
                // Only the first 200 response is kept; later ones, and non-200 ones, are closed
                // and count the latch down.
                if (!mIsGetConfigure && response.code() == 200) {
                    mIsGetConfigure = true;
                    mFirstResponse = response;
                    OnerLogUtil.d(TAG, "Get First Response : " + mFirstResponse.toString());
                } else {
                    response.close();
                }
                mCountDownLatch.countDown();
            }
        }
    };

    /**
     * Expects {"data":{"fusionDomain":{...}}}. A missing "data" object or a missing host, path or
     * secure field makes a getter throw, and the result is null. "multiShortLinkHost" is optional;
     * when it is absent, shortLinkHost keeps the value Configure gives it.
     */
    private Configure getConfigureFromStr(String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            return null;
        }
        OnerLogUtil.i(TAG, "getConfigureFromStr : " + str);
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(str);
            jsonObj = jsonObj.getJSONObject("data");
            if (jsonObj == null) {
                return null;
            }
            Configure configure = new Configure();
            final JSONObject fusionDomain = jsonObj.optJSONObject("fusionDomain");
            if (fusionDomain == null) {
                return null;
            }
            configure.host = fusionDomain.getString("host");
            configure.path = fusionDomain.getString("path");
            configure.secure = fusionDomain.getBoolean("secure");
            JSONArray shortLinkHosts = fusionDomain.optJSONArray("multiShortLinkHost");
            if (shortLinkHosts != null && shortLinkHosts.length() > 0) {
                String[] shortLinkHostsArray = new String[shortLinkHosts.length()];
                for (int i = 0; i < shortLinkHosts.length(); i++) {
                    shortLinkHostsArray[i] = shortLinkHosts.getString(i);
                }
                configure.shortLinkHost = shortLinkHostsArray;
            }
            configure.time = fusionDomain.optLong("time", System.currentTimeMillis());
            return configure;
        } catch (JSONException e) {
            OnerLogUtil.e(TAG, "JSONException : " + ExceptionUtils.stackTrace(e));
        }
        return null;
    }

    /**
     * Writes the same shape that getConfigureFromStr parses, so a saved entry reads back with its
     * original time. A null config gives "{}", and the return in finally hands back whatever had
     * been built if a put fails.
     */
    private String transConfigureToStr(Configure config) {
        JSONObject json = new JSONObject();
        try {
            if (config != null) {
                JSONObject configJson = new JSONObject();
                final JSONObject fusionDomainJson = new JSONObject();
                fusionDomainJson.put("host", config.host);
                fusionDomainJson.put("secure", config.secure);
                fusionDomainJson.put("path", config.path);
                fusionDomainJson.put("time", config.time);
                if (config.shortLinkHost != null) {
                    JSONArray shortLinkHost = new JSONArray();
                    for (int i = 0; i < config.shortLinkHost.length; i++) {
                        shortLinkHost.put(config.shortLinkHost[i]);
                    }
                    fusionDomainJson.put("multiShortLinkHost", shortLinkHost);
                }
                configJson.put("fusionDomain", fusionDomainJson);
                json.put("data", configJson);
            }
        } catch (JSONException e) {
            OnerLogUtil.d(TAG, "transConfigureToJson JSONException : " + e.toString());
        } finally {
            return json.toString();
        }
    }

    /**
     * Static and changed in place by setHostInternal and buildConfigureCacheKey, so every caller
     * that receives the default sees the latest environment's hosts.
     */
    private static final Configure sDefaultConfigure = new Configure();

    /**
     * Records where the last resolved configure came from, for the log line and the report.
     */
    private DomainType mDomainType = DomainType.DEFAULT;

    private enum DomainType {
        DEFAULT,
        CACHE,
        MEMORY,
        SERVER
    }
}
