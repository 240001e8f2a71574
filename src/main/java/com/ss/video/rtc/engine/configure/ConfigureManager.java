/*
 * Supplies the signaling domain list through one process-wide instance. getConfigure returns a
 * configure built from a user-set signaling host when one is set. Otherwise it tries the in-memory
 * copy, then the JSON cached in PrefStore under a key tied to the first decision host, then a
 * fresh round of requests to every decision host, and finally a static default domain. A request
 * round sends the same JSON body to each host, and the shared callback keeps the first response
 * with code 200, releasing a latch that requestConfigure waits on for up to one second. A parsed
 * result is stored in memory and on disk, and a served result older than one hour starts a
 * background refresh.
 */
package com.ss.video.rtc.engine.configure;

import android.content.Context;
import android.os.Build;

import c.aa;
import c.ab;
import c.ac;
import c.e;
import c.f;
import c.o;
import c.v;
import c.x;

import com.ss.video.rtc.base.storage.PrefStore;
import com.ss.video.rtc.base.utils.ExceptionFormatter;
import com.ss.video.rtc.base.utils.Logger2;
import com.ss.video.rtc.engine.monitor.RtcMonitor;
import com.ss.video.rtc.engine.utils.AsyncExecutor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigureManager {
    private static final String APPID_KEY = "appID";
    private static final String DEVICEAPI_KEY = "deviceAPI";
    private static final String DEVICEID_KEY = "deviceID";
    private static final String DEVICEPLATFORM_KEY = "deviceType";
    private static final String TAG = "ConfigureManager";
    private static final int ASYN_HTTP_TIMEOUT = 5;
    private static final int SYNC_HTTP_TIMEOUT = 1;
    /**
     * Default decision hosts. Each round sends one request per entry, and the first entry also
     * forms the disk cache key.
     */
    public static final String[] ONLINE_HOST_LIST = new String[]{"rtc.service.example", "rtc-hl.service.example", "rtc.backup.example"};
    public static final String[] OFFLINE_HOST_LIST = new String[]{"rtc-test.service.example", "rtc-sg-test.service.example", "rtc-va-test.service.example"};
    /**
     * Age after which a served configure starts a background refresh, measured against its mTime;
     * one hour is 3,600,000 ms.
     */
    private static final long CONFIGURE_EXPIRE = TimeUnit.HOURS.toMillis(1);
    private Configure mConfigure;
    /**
     * sDefaultConfigure and mSetConfigure each get their matching domain added in the constructor,
     * so they are returned with a one-entry domain list.
     */
    private static final Configure sDefaultConfigure = new Configure();
    private static Configure mSetConfigure = new Configure();
    private static final Domain sDefaultDomain = new Domain();
    /**
     * setSignalingHost changes this object, and mSetConfigure holds this same object, so a new
     * host shows up there without rebuilding anything.
     */
    private static Domain mSetDomain = new Domain();
    private String[] mHostList;
    /**
     * Set by the callback for the first response with code 200 in a round and reset by
     * requestConfigure. Later responses in the same round are closed instead of kept.
     */
    private boolean mIsGetConfigure;
    private ac mFirstResponse;
    /**
     * Counted down once per finished request. With three hosts the wait ends after three replies
     * or failures, or at once after a first success.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Requests of the current round. Callbacks for calls whose request is not in this list belong
     * to an older round and are ignored; requestConfigure replaces the list rather than clearing
     * it.
     */
    private volatile List<aa> mRoundRequests = new CopyOnWriteArrayList<>();
    /**
     * Start of the latest round. Every report's elapsed-time figure is measured from it, so that
     * figure counts from 0 until a round has run.
     */
    private long mRequestStartTime;
    public Context mContext;
    private static final v JSON_MEDIA_TYPE = v.a("application/json; charset=utf-8");
    public static final String WEBSOCKET_CONFIGURE_KEY = "websocket";
    /**
     * Outcome of the last DNS lookup, appended to configure reports; null until a lookup has run.
     */
    private String mcallDnsLog;
    /**
     * Preset host-to-IP lists consulted first by the lookup in sendHostRequest. The constructor
     * builds the TreeMap so that keys compare case-insensitively.
     */
    private Map<String, List<String>> mHost2IPList;
    /**
     * Source of the configure last served from memory, disk or server, as written into the
     * getConfigureInternal report.
     */
    private DomainType mDomainType;

    private ConfigureManager() {
        this.mHostList = ONLINE_HOST_LIST;
        this.mIsGetConfigure = false;
        this.mRequestStartTime = 0L;
        this.mcallDnsLog = null;
        this.mHost2IPList = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        this.mDomainType = DomainType.DEFAULT;
        // One callback instance shared by every request of every round.
        this.mCallback = new f() {
            @Override
            public void onFailure(e call, IOException ex) {
                synchronized (this) {
                    // A call from an earlier round is dropped without touching the current latch.
                    if (!ConfigureManager.this.mRoundRequests.contains(call.a())) {
                        return;
                    }
                    Logger2.debug("ConfigureManager", "mCountDownLatch : " + ConfigureManager.this.mCountDownLatch.getCount());
                    Logger2.info("ConfigureManager", "Response fail : " + call.a().toString() + " . IOException : " + ExceptionFormatter.format(ex));
                    // A failed host counts as one finished reply.
                    if (ConfigureManager.this.mCountDownLatch.getCount() > 0L) {
                        ConfigureManager.this.mCountDownLatch.countDown();
                    }

                }
            }

            @Override
            public void onResponse(e call, ac response) {
                synchronized (this) {
                    // Stale responses are closed rather than read.
                    if (!ConfigureManager.this.mRoundRequests.contains(call.a())) {
                        response.close();
                        return;
                    }
                    Logger2.debug("ConfigureManager", "mCountDownLatch : " + ConfigureManager.this.mCountDownLatch.getCount());
                    Logger2.info("ConfigureManager", "Response success : " + call.a().toString());
                    // Only the first response with code 200 in a round is kept. It stays open
                    // because getConfigureFromResponse reads its body later.
                    if (!ConfigureManager.this.mIsGetConfigure && response.c() == 200) {
                        ConfigureManager.this.mIsGetConfigure = true;
                        ConfigureManager.this.mFirstResponse = response;
                        Logger2.info("ConfigureManager", "Get First Response : " + response.toString());

                        // the first successful response releases the waiting request at once
                        while (ConfigureManager.this.mCountDownLatch.getCount() > 0L) {
                            ConfigureManager.this.mCountDownLatch.countDown();
                        }
                    } else {
                        // Responses that come later or have another code are closed unread.
                        response.close();
                    }

                    // After the drain above this does nothing. For any other response it counts
                    // this reply as finished.
                    if (ConfigureManager.this.mCountDownLatch.getCount() > 0L) {
                        ConfigureManager.this.mCountDownLatch.countDown();
                    }

                }
            }
        };
        // mDeviceId, mAppId, mDevicePlatform and mDeviceApi go into every request body built by
        // buildConfigureRequest.
        this.mDeviceId = "unknown";
        this.mAppId = "unknown";
        this.mUuid = "unknown";
        this.mVersionCode = "unknown";
        this.mDevicePlatform = "android";
        this.mDeviceApi = String.valueOf(Build.VERSION.SDK_INT);
        // Seeds each static configure with its domain so both start with one entry.
        sDefaultConfigure.domainList.add(sDefaultDomain);
        mSetConfigure.domainList.add(mSetDomain);
    }

    /**
     * Replaces the decision host list with an element-by-element copy; null or empty input keeps
     * the current list. Because the disk cache key uses the first host, a new first host also
     * switches to a different cache entry.
     */
    public void setHost(String[] hosts) {
        if (hosts != null && hosts.length > 0) {
            this.mHostList = new String[hosts.length];

            for (int i = 0; i < hosts.length; ++i) {
                Logger2.debug("ConfigureManager", "user set host " + i + " : " + hosts[i]);
                this.mHostList[i] = hosts[i];
            }

        }
    }

    /**
     * Overrides the signaling host for getConfigure and marks it not secure. Passing null or the
     * Domain default host turns the override off again, because isSettingSignalingServer rejects
     * both.
     */
    public void setSignalingHost(String host) {
        mSetDomain.host = host;
        mSetDomain.secure = false;
    }

    private String getSignalingHost() {
        return mSetDomain.host;
    }

    /**
     * Drops the in-memory configure and overwrites the disk entry with an empty string, so the
     * next getConfigure goes on to a server request. With no context only the memory copy is
     * cleared.
     */
    public void clear() {
        this.mConfigure = null;
        if (this.mContext != null) {
            PrefStore.getInstance(this.mContext).putString(this.buildConfigureCacheKey(), "");
        }

    }

    public static ConfigureManager instance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * True only when the set host is non-null and differs from the Domain default host. mSetDomain
     * starts with that default, so a fresh instance reports false.
     */
    private boolean isSettingSignalingServer() {
        return this.getSignalingHost() != null && !"rtcio.service.example".equals(this.getSignalingHost());
    }

    /**
     * When overridden, the shared mSetConfigure object itself is returned, not a copy.
     */
    public Configure getConfigure() {
        if (this.isSettingSignalingServer()) {
            Logger2.debug("ConfigureManager", "use configure from setting: " + mSetDomain);
            return mSetConfigure;
        } else {
            return this.getConfigureInternal();
        }
    }

    // memory first, then the disk cache, then the decision center; the default domain is the last resort
    private Configure getConfigureInternal() {
        // Works on a deep copy, so changes to the returned object leave mConfigure as it is.
        // getConfigureCopy gives null for an empty list, which moves the flow on to the disk step.
        Configure configure = this.getConfigureCopy(this.mConfigure);
        String requestHost;
        if (configure != null && configure.domainList != null && configure.domainList.size() > 0) {
            Logger2.debug("ConfigureManager", "use configure from memory ");
            this.mDomainType = DomainType.CACHE;
            requestHost = this.mConfigure.requestHost;
        } else {
            // When the cached entry yields no domains, the decision hosts are asked next.
            configure = this.getConfigureFromStr(PrefStore.getInstance(this.mContext).getString(this.buildConfigureCacheKey(), ""));
            if (configure != null && configure.domainList != null && configure.domainList.size() > 0) {
                Logger2.debug("ConfigureManager", "use configure from disk ");
                this.mDomainType = DomainType.DISK;
                requestHost = configure.requestHost;
            } else {
                // Blocks the calling thread for up to one second while the round runs.
                configure = this.requestConfigure();
                if (configure != null && configure.domainList != null && configure.domainList.size() > 0) {
                    Logger2.debug("ConfigureManager", "use configure from server");
                    this.mDomainType = DomainType.SERVER;
                    requestHost = configure.requestHost;
                } else {
                    // No source gave domains, so the reported host falls back to the first
                    // built-in online host.
                    requestHost = "rtc.service.example";
                }
            }
        }

        RtcMonitor.setConfigureHost(requestHost);
        if (configure != null && configure.domainList != null && configure.domainList.size() > 0) {
            RtcMonitor.reportConfigure(0, "get config from : " + this.mDomainType.toString() + ", configure : " + Arrays.asList(configure.domainList), (int) (System.currentTimeMillis() - this.mRequestStartTime), "", "server");
            // A stale configure is still returned; the refresh runs in the background and only
            // affects later calls through mConfigure and the disk cache. Example: an mTime 61
            // minutes old gives an age of 3,660,000 ms, which passes the 3,600,000 ms limit.
            if (System.currentTimeMillis() - configure.mTime >= CONFIGURE_EXPIRE) {
                AsyncExecutor.execute(() -> {
                    Logger2.debug("ConfigureManager", "acyn update configure from server");
                    ConfigureManager.this.requestConfigure();
                });
            }

            return configure;
        } else {
            // Re-adds the default domain if the list was emptied, since this same static object
            // goes to every caller.
            if (sDefaultConfigure.domainList.size() == 0) {
                sDefaultConfigure.domainList.add(sDefaultDomain);
            }

            Logger2.debug("ConfigureManager", "getConfigure_get default: " + sDefaultDomain.toString());
            RtcMonitor.reportConfigure(0, "get default config : " + sDefaultDomain.toString(), (int) (System.currentTimeMillis() - this.mRequestStartTime), "", "default");
            return sDefaultConfigure;
        }
    }

    /**
     * Merges into the existing map. An entry for the same host, compared case-insensitively, is
     * replaced.
     */
    public void setDnsResults(Map<String, List<String>> dnsResultList) {
        this.mHost2IPList.putAll(dnsResultList);
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, List<String>> getDnsResults() {
        return this.mHost2IPList;
    }

    /**
     * Copies each Domain field by field, so the copy shares no Domain objects with the original. A
     * null or domain-less original yields null, which callers treat as a miss.
     */
    private Configure getConfigureCopy(Configure original) {
        if (original == null) {
            return null;
        } else if (original.domainList.size() == 0) {
            return null;
        } else {
            Configure config = new Configure();
            config.domainList = new ArrayList();

            for (int i = 0; i < original.domainList.size(); ++i) {
                Domain domain = new Domain();
                Domain tmpDomain = original.domainList.get(i);
                domain.host = tmpDomain.host;
                domain.priority = tmpDomain.priority;
                domain.secure = tmpDomain.secure;
                domain.path = tmpDomain.path;
                config.domainList.add(domain);
            }

            config.mTime = original.mTime;
            config.requestHost = original.requestHost;
            return config;
        }
    }

    // polls once a second for a late response, giving up after the fifth check
    private void checkResponse(int rechecks) {
        // Traced from requestConfigure: counts 1 to 4 each check and then reschedule one second
        // later, and the call with count 5 only reports the error.
        if (rechecks >= 5) {
            Logger2.warn("ConfigureManager", "request config from decision center get no response");
            RtcMonitor.reportError(8221998, "request config from decision center get no response");
        } else {
            Logger2.debug("ConfigureManager", String.format(Locale.US, "check response for the %dth times", rechecks));
            // A late first response is parsed here, which stores it in memory and on disk for the
            // next getConfigure; the result goes to no caller.
            if (this.mFirstResponse != null) {
                this.getConfigureFromResponse();
            } else {
                AsyncExecutor.schedule(() -> {
                    this.checkResponse(rechecks + 1);
                }, 1, TimeUnit.SECONDS);
            }
        }

    }

    /**
     * Synchronized on the manager, so the background refresh and a foreground call cannot run
     * rounds at the same time.
     */
    private synchronized Configure requestConfigure() {
        Logger2.debug("ConfigureManager", "request config from decision center");
        if (this.mHostList != null && this.mHostList.length != 0) {
            // Resets the per-round state before sending. The latch counts one per host, and the
            // new request list makes callbacks from an earlier round fail the contains check.
            this.mFirstResponse = null;
            this.mIsGetConfigure = false;
            this.mCountDownLatch = new CountDownLatch(this.mHostList.length);
            this.mRoundRequests = new CopyOnWriteArrayList<>();

            try {
                this.sendHostRequest(this.mHostList);
            } catch (JSONException ex) {
                ex.printStackTrace();
                Logger2.error("ConfigureManager", "Request error : " + ExceptionFormatter.format(ex));
                RtcMonitor.reportConfigure(8221996, ExceptionFormatter.format(ex), (int) (System.currentTimeMillis() - this.mRequestStartTime), "", "Request");
                return null;
            }

            try {
                // Waits at most one second. The result of await is ignored, so a timeout falls
                // through to the mFirstResponse check below.
                this.mCountDownLatch.await(1L, TimeUnit.SECONDS);
                Logger2.debug("ConfigureManager", " Current thread is working");
            } catch (InterruptedException ex) {
                Logger2.error("ConfigureManager", "CountDownLatch wait error : " + ExceptionFormatter.format(ex));
                return null;
            }

            if (this.mFirstResponse != null) {
                return this.getConfigureFromResponse();
            } else {
                // With no reply in time the caller gets null now, and checkResponse keeps looking
                // for a late response for a few more seconds.
                AsyncExecutor.schedule(() -> {
                    this.checkResponse(1);
                }, 1, TimeUnit.SECONDS);
                return null;
            }
        } else {
            Logger2.info("ConfigureManager", "host list is null !");
            return null;
        }
    }

    /**
     * Reads the body of the kept first response, parses it, sets requestHost from the kept
     * response, and makes it the current configure in memory and on disk. A missing or unreadable
     * body, or JSON that fails to parse, gives null and leaves the stored configure unchanged.
     */
    private Configure getConfigureFromResponse() {
        int responseCode = this.mFirstResponse.c();
        Logger2.debug("ConfigureManager", "get response form decision center success");
        if (this.mFirstResponse.h() != null) {
            try {
                String configureStr = this.mFirstResponse.h().string();
                Configure configure = this.getConfigureFromStr(configureStr);
                // An empty multiDomain array still passes this check and is stored, but
                // getConfigureInternal treats an empty list as a miss.
                if (configure != null && configure.domainList != null) {
                    configure.requestHost = this.mFirstResponse.a().b().f();
                    this.mConfigure = configure;
                    // Serialized again instead of caching the raw body, so the cached JSON also
                    // carries the requestHost set just above.
                    configureStr = this.transConfigureToStr(configure);
                    PrefStore.getInstance(this.mContext).putString(this.buildConfigureCacheKey(), configureStr);
                    Logger2.debug("ConfigureManager", "success to request configure:" + configureStr);
                    RtcMonitor.reportConfigure(responseCode, "config response : " + configureStr + " , DNS log + " + this.mcallDnsLog, (int) (System.currentTimeMillis() - this.mRequestStartTime), this.mFirstResponse.a().b().f(), "Response");
                    return configure;
                } else {
                    Logger2.warn("ConfigureManager", "bad configure from response:" + configureStr);
                    return null;
                }
            } catch (IOException ex) {
                Logger2.info("ConfigureManager", "bad configure from response", ex);
                RtcMonitor.reportConfigure(8249993, ExceptionFormatter.format(ex) + this.mcallDnsLog, (int) (System.currentTimeMillis() - this.mRequestStartTime), this.mFirstResponse.a().b().f(), "Response");
                return null;
            }
        } else {
            Logger2.warn("ConfigureManager", "response body is empty !");
            RtcMonitor.reportConfigure(8249993, "response body is empty" + this.mcallDnsLog, (int) (System.currentTimeMillis() - this.mRequestStartTime), this.mFirstResponse.a().b().f(), "Response");
            return null;
        }
    }

    /**
     * Records the start time, builds a client whose lookup prefers the preset DNS map, and sends
     * one request per host, each reporting to mCallback. Each request joins mRoundRequests before
     * it is sent, so its callback passes the contains check.
     */
    private void sendHostRequest(String[] hostList) throws JSONException {
        this.mRequestStartTime = System.currentTimeMillis();
        // resolves through the preset DNS results first, then falls back to the system resolver
        x.a_2 clientBuilder = new x.a_2().a(new o() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                try {
                    List<InetAddress> addrlist = null;
                    String host = null;
                    // Only the first preset entry for a host is used.
                    List<String> resList = ConfigureManager.this.mHost2IPList.get(hostname);
                    if (resList != null) {
                        host = resList.get(0);
                    }

                    if (host != null && !host.isEmpty()) {
                        // Records the lookup for the next configure report.
                        ConfigureManager.this.mcallDnsLog = String.format(" lookupDns:{%s:%s}", hostname, host);
                        List<InetAddress> addrlist1 = new ArrayList();
                        // The preset value may be an IP literal or a name, and getAllByName
                        // resolves either. A failure throws UnknownHostException, which the catch
                        // below handles.
                        InetAddress[] addrarray = InetAddress.getAllByName(host);
                        addrlist1.addAll(Arrays.asList(addrarray));
                        return addrlist1;
                    } else {
                        addrlist = o.e_3.lookup(hostname);
                        if (addrlist != null) {
                            ConfigureManager.this.mcallDnsLog = String.format(" lookupDns:{%s:%s}", hostname, addrlist.toString());
                        }

                        return addrlist;
                    }
                } catch (IOException ex) {
                    Logger2.warn("ConfigureManager", ex.toString());
                    List<InetAddress> addrlist = o.e_3.lookup(hostname);
                    if (addrlist != null) {
                        ConfigureManager.this.mcallDnsLog = String.format(" lookupDns:{%s:%s}", hostname, addrlist.toString());
                    }

                    return addrlist;
                }
            }
        }).a(5L, TimeUnit.SECONDS);

        for (int i = 0; i < hostList.length; ++i) {
            aa request = this.buildConfigureRequest(hostList[i]);
            this.mRoundRequests.add(request);
            Logger2.debug("ConfigureManager", "config manager request url:" + request.b().toString() + " request headers:" + request.d().toString());
            clientBuilder.a().a(request).a(this.mCallback);
        }

    }

    /**
     * The body carries the device fields, the SDK version and every key from
     * Configure.getConfigKeys as a JSON array. It goes out as JSON to the given host's decision
     * URL with a platform User-Agent header.
     */
    private aa buildConfigureRequest(String host) throws JSONException {
        JSONArray jsonKeys = new JSONArray();
        String[] keys = Configure.getConfigKeys();
        String[] keyArray = keys;
        int keyCount = keys.length;

        for (int index = 0; index < keyCount; ++index) {
            String key = keyArray[index];
            jsonKeys.put(key);
        }

        JSONObject jsonInput = new JSONObject();
        jsonInput.put("deviceType", this.mDevicePlatform);
        jsonInput.put("appID", this.mAppId);
        jsonInput.put("deviceID", this.mDeviceId);
        jsonInput.put("deviceAPI", this.mDeviceApi);
        jsonInput.put("sdkVersion", "1.32.27");
        jsonInput.put("keys", jsonKeys);
        ab body = ab.a(JSON_MEDIA_TYPE, jsonInput.toString());
        return (new aa.a_2().a(this.buildRequestUri(host))).b("User-Agent", this.buildRequestUserAgent())
                .a(body)
                .b();
    }

    private String buildRequestUri(String host) {
        return String.format("https://%s/decision/v1/multi", host);
    }

    /**
     * Example: on API level 30 this gives android/30/ followed by the SDK version.
     */
    private String buildRequestUserAgent() {
        return "android/" + Build.VERSION.SDK_INT + "/1.32.27";
    }

    /**
     * Joins a versioned prefix and the first decision host with a colon, so each host list keeps
     * its own cache entry.
     */
    private String buildConfigureCacheKey() {
        return String.format("%s:%s", "pref_configure1.32.27", this.mHostList[0]);
    }

    /**
     * Parses the multiDomain array into Domains and fills absent fields with the Domain defaults;
     * malformed JSON or a missing multiDomain array gives null. A missing time takes the current
     * time, so such a configure is not stale at once, and a missing requestHost takes the first
     * online host.
     */
    private Configure getConfigureFromStr(String configureStr) {
        Configure configure = new Configure();
        Logger2.info("ConfigureManager", "response : " + configureStr);

        try {
            ArrayList<Domain> domainList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(configureStr);
            JSONArray jsonAgrr = jsonObject.getJSONArray("multiDomain");
            if (jsonAgrr != null && jsonAgrr.length() > 0) {
                for (int i = 0; i < jsonAgrr.length(); ++i) {
                    JSONObject jsonItem = jsonAgrr.getJSONObject(i);
                    Domain domain = new Domain();
                    domain.host = jsonItem.optString("host", "rtcio.service.example");
                    domain.path = jsonItem.optString("path", "/socket.io/");
                    domain.secure = jsonItem.optBoolean("secure", true);
                    domain.priority = jsonItem.optInt("priority", 0);
                    domainList.add(domain);
                }
            }

            configure.domainList = domainList;
            configure.mTime = jsonObject.optLong("time", System.currentTimeMillis());
            configure.requestHost = jsonObject.optString("requestHost", "rtc.service.example");
            return configure;
        } catch (JSONException ex) {
            Logger2.error("ConfigureManager", "JSONException : " + ExceptionFormatter.format(ex));
            return null;
        }
    }

    // always returns whatever JSON was built, even if serialization fails part way
    private String transConfigureToStr(Configure configure) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonAgrr = new JSONArray();

        try {
            // A null configure or domain list yields an empty JSON object, which
            // getConfigureFromStr rejects because multiDomain is absent.
            if (configure != null && configure.domainList != null) {
                for (int i = 0; i < configure.domainList.size(); ++i) {
                    JSONObject jsonItem = new JSONObject();
                    Domain domain = configure.domainList.get(i);
                    jsonItem.put("host", domain.host);
                    jsonItem.put("secure", domain.secure);
                    jsonItem.put("path", domain.path);
                    jsonItem.put("priority", domain.priority);
                    jsonAgrr.put(jsonItem);
                }

                jsonObject.put("multiDomain", jsonAgrr);
                jsonObject.put("time", configure.mTime);
                jsonObject.put("requestHost", configure.requestHost);
            }
        } catch (JSONException ex) {
            Logger2.info("ConfigureManager", "transConfigureToJson JSONException : " + ex.toString());
        } finally {
            return jsonObject.toString();
        }

    }

    /**
     * Created in the constructor and shared by every request.
     */
    private f mCallback;
    /**
     * Public, and read when each request body is built; buildConfigureRequest reads all of these
     * except mUuid and mVersionCode.
     */
    public String mDeviceId;
    public String mAppId;
    public String mUuid;
    public String mVersionCode;
    public String mDevicePlatform;
    public String mDeviceApi;

    /**
     * Holder idiom: the instance is created on the first call to instance(), and class
     * initialization makes that happen once.
     */
    private static class SingletonHelper {
        private static final ConfigureManager INSTANCE = new ConfigureManager();
    }

    /**
     * Written into the configure report; the default branch of getConfigureInternal leaves it at
     * its previous value.
     */
    private enum DomainType {
        DEFAULT,
        CACHE,
        DISK,
        SERVER;

        private DomainType() {
        }
    }
}
