/*
 * Static entry point of a deep link SDK whose state lives in static fields. init runs once: it
 * stores the dependency and Application, creates a main-thread Handler and registers a watcher
 * that, on entering the foreground with auto-check on, fetches a deep link or schedules a
 * clipboard check, and on going to the background resets the recorded URI type and action URI.
 * Incoming intents are scanned for zlink and scheme query parameters and for http or https hosts
 * on a configured list; a matching link without a scheme parameter is resolved by a background GET
 * that reads the redirect Location. Most public calls do nothing until init has run and hand their
 * work to BackgroundExecutor.
 */
package com.bytedance.ug.sdk.deeplink;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.report.DeepLinkReporter;
import com.bytedance.ug.sdk.deeplink.config.DeepLinkInitializer;
import com.bytedance.ug.sdk.deeplink.utils.BackgroundExecutor;
import com.bytedance.ug.sdk.deeplink.utils.CollectionUtils;
import com.bytedance.ug.sdk.deeplink.utils.EventReporter;
import com.bytedance.ug.sdk.deeplink.utils.JsonUtils;
import com.bytedance.ug.sdk.deeplink.fission.FissionStore;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DeepLinkApi {

    public static final String TAG = "DeepLinkApi";
    private static Application sApplication;
    /**
     * Last URI recorded by setCallUriForAppLink; cleared by reset when the app goes to the
     * background.
     */
    private static String sActionUri;

    /**
     * Becomes true before doInit runs, so it stays true even when doInit throws.
     */
    private static AtomicBoolean isInited = new AtomicBoolean(false);

    public static void setForbidCheckClipboard(boolean forbidCheckClipboard) {
        // When true, onForeground fetches the deep link directly instead of scheduling the
        // clipboard check.
        sForbidCheckClipboard.getAndSet(forbidCheckClipboard);
    }

    private static AtomicBoolean isOnForeground = new AtomicBoolean(false);
    private static AtomicBoolean sForbidCheckClipboard = new AtomicBoolean(false);

    public static boolean isOnForeground() {
        return isOnForeground.get();
    }

    /**
     * 初始化操作
     *
     * @param deepLinkDepend 依赖
     */
    public static void init(final DeepLinkDependAbility deepLinkDepend) {
        // compareAndSet lets only the first caller run doInit; any later call, including one after
        // a failed doInit, does nothing.
        if (isInited.compareAndSet(false, true)) {
            //只初始化一次
            doInit(deepLinkDepend);
        }
    }

    /**
     * ILLEGAL means no URI has been classified since start or since the last reset;
     * setCallUriForAppLink classifies only in this state.
     */
    private static UriType sUriType = UriType.ILLEGAL;
    private static DeepLinkDependAbility sDeepLinkDependAbility;
    private static boolean sAutoCheck;
    private static Handler mHandler;

    private static void doInit(final DeepLinkDependAbility deepLinkDependAbility) {
        long beginTime = System.currentTimeMillis();
        JSONObject extraInfo = new JSONObject();
        // A missing dependency or Application ends init with an exception before the watcher is
        // registered.
        if (deepLinkDependAbility == null) {
            throw new IllegalStateException("DeepLinkDependAbility has not been built before the invocation of the init method");
        }

        sDeepLinkDependAbility = deepLinkDependAbility;

        sApplication = deepLinkDependAbility.getApplication();
        if (sApplication == null) {
            throw new IllegalArgumentException("DeepLinkDependAbility has been built without the call of withApplication(Application application)");
        }

        // Created before the watcher and before pending calls are flushed, because
        // setCallUriForAppLink posts to it when autoOpen is set.
        mHandler = new Handler(Looper.getMainLooper());
        // Read once here; setAutoCheck can change it later, and each onForeground reads the
        // current value.
        sAutoCheck = deepLinkDependAbility.getAutoCheck();
        DeepLinkInitializer.init();
        // init monitor
        DeepLinkMonitor.initMonitor(sApplication);
        ActivityLifecycleWatcher.getInstance().register(sApplication, new ActivityLifecycleWatcher.ForegroundCallback() {
            @Override
            public void onForeground() {
                isOnForeground.compareAndSet(false, true);
                DeepLinkLogger.logDebug(TAG, "DeepLinkApi onFront, autoCheck=" + getAutoCheck());
                // With auto-check on, exactly one path runs: a forbidden clipboard check leads to
                // a direct fetch, otherwise the clipboard check is scheduled.
                final boolean isForbiddenCheck = sForbidCheckClipboard.get();
                // fetch deepLink
                if (getAutoCheck() && isForbiddenCheck) {
                    DeepLinkDataFetcher.getInstance().fetchDeepLink(sApplication, "");
                }
                // check clipboard for base
                if (getAutoCheck() && !isForbiddenCheck) {
                    DeepLinkTaskScheduler.scheduleCheck();
                }
            }

            @Override
            public void onBackground() {
                isOnForeground.compareAndSet(true, false);
                // Returning the type to ILLEGAL lets the first URI after the next foreground be
                // classified and reported again.
                DeepLinkLogger.logDebug(TAG, "DeepLinApi onBack reset uri type");
                //type reset
                reset();

                CachedUriManager.clearPendingCallbacks();
            }
        });

        // Pending calls that setCallUri queued before init are flushed only after the Handler and
        // watcher exist.
        DeepLinkMonitor.reportRegister(1, extraInfo, beginTime);

        // flush all pendingCall interface
        CachedUriManager.flushPendingCalls();
    }

    public static void setAutoCheck(boolean autoCheck) {
        sAutoCheck = autoCheck;
    }

    static boolean getAutoCheck() {
        return sAutoCheck;
    }

    static DeepLinkDependAbility getDeepLinkDependAbility() {
        return sDeepLinkDependAbility;
    }

    /**
     * Throws rather than returning null, so callers need no null check.
     */
    public static IDeepLinkDepend getDeepLinkDepend() {
        IDeepLinkDepend deepLinkDepend = DeepLinkDependProvider.getDeepLinkDepend();

        if (deepLinkDepend == null) {
            throw new IllegalStateException("DeepLinkDependAbility has not init");
        }

        return deepLinkDepend;
    }

    public static Application getApplication() {
        if (sApplication == null) {
            throw new IllegalStateException("Application has not init");
        }
        return sApplication;
    }

    /**
     * Before init the URI is queued as a PendingCallUri with no app-link callback instead of being
     * classified.
     */
    static void setCallUri(Uri uri, boolean autoOpen) {
        if (isInited()) {
            setCallUriForAppLink(uri, autoOpen, null);
        } else {
            CachedUriManager.addPendingCall(new PendingCallUri(uri, autoOpen, null));
        }
    }

    static void setCallUriForAppLink(Uri uri, boolean autoOpen, JSONObject schemeParams) {
        if (uri != null && getUriType() == UriType.ILLEGAL) {
            // 设置默认type为非法的
            UriType tempType = UriType.ILLEGAL;
            String scheme = uri.getScheme();

            if (!TextUtils.isEmpty(scheme)) {

                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    setUriType(UriType.APP_LINKS);
                    tempType = UriType.APP_LINKS;
                } else {
                    if (isDeepLink(uri, scheme)) {
                        setUriType(UriType.URI_SCHEME);
                        tempType = UriType.URI_SCHEME;
                    } else {
                        return;
                    }
                }
            }

            DeepLinkLogger.logDebug(TAG, "DeepLinkApi setCallUri uri=" + uri.toString());
            setActionUri(uri.toString());

            JSONObject eventData = EventDataBuilder.buildActionEventData(tempType);

            // Scheme parameters are copied into the event as strings and overwrite keys of the
            // same name.
            if (schemeParams != null) {
                Iterator<String> iterator = schemeParams.keys();
                try {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = schemeParams.optString(key);
                        eventData.put(key, value);
                    }
                } catch (Throwable throwable) {
                    DeepLinkLogger.logError(TAG, "EventData setSchemeParams error", throwable);
                }
            }

            EventReporter.report("zlink_activation_events", eventData);
        }

        // Also runs when classification was skipped because a type was already set; the clipboard
        // handling waits 1000 ms on the main thread.
        if (autoOpen) {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeepLinkClipboardManager.getInstance().handleSchemeClipboard();
                }
            }, 1000);

        }
    }

    public static boolean isInited() {
        return isInited.get();
    }

    /**
     * Only a non-empty zlink parameter counts. An opaque URI such as mailto:x makes
     * getQueryParameter throw UnsupportedOperationException, which is caught and treated as no
     * parameter.
     */
    static boolean isDeepLink(Uri uri, String scheme) {
        if (uri == null || TextUtils.isEmpty(scheme)) {
            return false;
        }

        String zLink = null;
        try {
            zLink = uri.getQueryParameter("zlink");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return !TextUtils.isEmpty(zLink);
    }

    /**
     * parse the appLink for uri
     *
     * @param uri       uri, maybe an url
     * @param autoOpen passed on to setCallUri
     */
    private static void parseAppLink(Uri uri, boolean autoOpen) {
        // Needs an http or https URI with a host and a registered app-link callback; otherwise it
        // returns without reporting.
        if (uri == null) {
            return;
        }

        if (!isAppLink(uri)) {
            return;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }

        CallBackForAppLink callBackForAppLink = DeepLinkDependProvider.getAppLinkCallback();
        if (callBackForAppLink == null) {
            return;
        }

        JSONObject extraInfo = new JSONObject();
        long beginTime = System.currentTimeMillis();
        // Hosts from the initializer config come first; the callback's list is used only when that
        // one is empty.
        List<String> hostList = DeepLinkInitializer.getHostList(sApplication);
        if (CollectionUtils.isEmpty(hostList)) {
            hostList = callBackForAppLink.getHostList();
        }

        if (hostList != null && hostList.size() > 0) {
            for(String item : hostList) {
                // The host match ignores case and stops at the first hit: a URL with a scheme
                // parameter is dispatched at once, otherwise the scheme is fetched over the
                // network.
                if (host.equalsIgnoreCase(item)) {
                    setCallUri(uri, autoOpen);

                    String scheme = null;
                    try {
                        scheme = uri.getQueryParameter("scheme");
                    } catch (Throwable throwable) {
                    }
                    if (!TextUtils.isEmpty(scheme)) {
                        DeepLinkMonitor.reportParseZlink(1, extraInfo, beginTime);
                        DeepLinkReporter.dispatchScheme(callBackForAppLink, scheme);
                    } else {

                        doRequestForSchema(uri, callBackForAppLink, beginTime);

                    }
                    return;
                }
            }
            // Reached only when the list has entries but none matches the host.
            JsonUtils.put(extraInfo, "error_msg", "the current host is not included in the host list");
            DeepLinkMonitor.reportParseZlink(0, extraInfo, beginTime);
        } else {
            //means the list for hosts is null or empty
            JsonUtils.put(extraInfo, "error_msg", "the host list is empty");
            DeepLinkMonitor.reportParseZlink(0, extraInfo, beginTime);

            // 只有在hostList为空的时候才会将pending的调用添加到缓存中
            CachedUriManager.addPendingAppLink(new PendingCallUri(uri, autoOpen, callBackForAppLink));
        }
    }

    private static boolean isAppLink(Uri uri) {
        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return true;
        }

        return false;
    }

    /**
     * beginTime is the start of the whole parse, so the reported parse time includes the network
     * request.
     */
    static void doRequestForSchema(final Uri uri, final CallBackForAppLink appLink, final long beginTime) {
        if (uri == null || appLink == null) {
            return;
        }
        // fetch schema
        final String url = uri.toString();

        // One value serves as both connect and read timeout, in milliseconds as HttpURLConnection
        // takes them.
        final int timeout = DeepLinkInitializer.getTimeout(getApplication());

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int responseCode = -1;
                long timeConsume = 0;
                long timeBegin = System.currentTimeMillis();
                String scheme = "";
                String location = "";
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    // Redirects are not followed, so the Location header of the first response is
                    // what carries the scheme.
                    conn.setInstanceFollowRedirects(false);
                    // getHeaderField makes the request itself. Any failure is swallowed, leaving
                    // responseCode at -1 and location empty or null, which ends in the failure
                    // report below.
                    location = conn.getHeaderField("Location");
                    responseCode = conn.getResponseCode();
                    conn.getResponseCode();
                } catch(Throwable throwable) {
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                long timeEnd = System.currentTimeMillis();
                timeConsume = timeEnd - timeBegin;

                JSONObject extraInfo = new JSONObject();
                JsonUtils.put(extraInfo, "response_code", responseCode);
                JsonUtils.put(extraInfo, "time_consume", timeConsume);
                JsonUtils.put(extraInfo, "timeout", timeout);

                // The timing event is sent whatever the outcome.
                EventReporter.report("zlink_network_time_consuming", extraInfo);

                if (!TextUtils.isEmpty(location)) {
                    try {
                        Uri schemeUri = Uri.parse(location);
                        scheme = schemeUri.getQueryParameter("scheme");
                    } catch (Throwable throwable) {
                    }
                }

                JSONObject result = new JSONObject();
                if (!TextUtils.isEmpty(scheme)) {
                    DeepLinkMonitor.reportParseZlink(1, result, beginTime);
                    // On success the original link URI, not the Location, is cached before the
                    // scheme is dispatched.
                    CachedUriManager.addPendingUri(uri);
                    DeepLinkReporter.dispatchScheme(appLink, scheme);
                } else {
                    JsonUtils.put(result, "error_msg", "the scheme which request is empty and the time for request is " + timeConsume + " ms");
                    DeepLinkMonitor.reportParseZlink(0, result, beginTime);
                }
            }
        });
    }

    /**
     * Like the other fission calls below, this does nothing before init and runs its work on
     * BackgroundExecutor.
     */
    public static void doAttribution() {
        if (!isInited()) {
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FissionStore.getInstance().doAttribution();
            }
        });
    }

    public static void doAttribution(final ClipData clipData) {
        if (!isInited()) {
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FissionStore.getInstance().doAttribution(clipData);
            }
        });
    }

    public static void obtainInvitationCode(final String activityId) {
        if (!isInited()) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FissionStore.getInstance().obtainInvitationCode(activityId);
            }
        });
    }

    /**
     * Not gated by init; runs on the caller's thread.
     */
    public static String processUrl(String originUrl, String activityId, Object item) {
        return FissionStore.getInstance().processUrl(originUrl, activityId, item);
    }

    public static void checkFission(String activityId) {
        checkFission(activityId, "");
    }

    public static void checkFission(final String activityId, final String serverId) {
        if (!isInited()) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FissionStore.getInstance().checkFission(activityId, serverId);
            }
        });
    }

    public static void checkScheme() {
        if (!isInited()) {
            return;
        }
        // Runs on the caller's thread; any delay is left to DeepLinkClipboardManager.
        DeepLinkClipboardManager.getInstance().checkSchemeWithTiming();
    }

    public static void checkScheme(final ClipData clipData) {
        if (!isInited()) {
            return;
        }
        DeepLinkClipboardManager.getInstance().handleSchemeData(clipData);
    }

    public static void onActivated() {
        if (!isInited()) {
            return;
        }
        // Skipped once ClipboardUploadHandler reports an upload; errors in the background task are
        // caught and printed so they stay inside the task.
        if (ClipboardUploadHandler.isUploaded()) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DeepLinkClipboardManager.getInstance().checkFissionNow();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    public static void onActivated(final ClipData clipData) {
        if (!isInited()) {
            return;
        }
        if (ClipboardUploadHandler.isUploaded()) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DeepLinkClipboardManager.getInstance().handleTokenData(clipData);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Public path for intents delivered after start; parseIntent itself does not check init.
     */
    public static void parseNewIntent(Intent newIntent) {
        if (!isInited()) {
            return;
        }

        if (newIntent == null) {
            return;
        }
        parseIntent(newIntent);
    }

    /**
     * A zlink parameter registers the URI as a call with autoOpen and caches it, and a scheme
     * parameter caches it as well, so a URI with both reaches addPendingUri twice. App-link
     * parsing and fission parsing then run for every URI.
     */
    static void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        Uri uriData = intent.getData();
        if (uriData == null) {
            return;
        }

        // For an opaque URI the first getQueryParameter throws, so none of the later steps runs,
        // FissionStore included; the throwable is only printed.
        try {
            if (!TextUtils.isEmpty(uriData.getQueryParameter("zlink"))) {
                setCallUri(uriData, true);

                // cache the pending uris
                CachedUriManager.addPendingUri(uriData);
            }

            if (!TextUtils.isEmpty(uriData.getQueryParameter("scheme"))) {
                // cache the pendingUris
                CachedUriManager.addPendingUri(uriData);
            }

            parseAppLink(uriData, true);

            FissionStore.getInstance().parseIntent(intent);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    static UriType getUriType() {
        return sUriType;
    }

    static void setUriType(UriType uriType) {
        sUriType = uriType;
    }

    static void reset() {
        setUriType(UriType.ILLEGAL);
        sActionUri = null;
    }

    static String getActionUri() {
        return sActionUri;
    }

    static void setActionUri(String actionUri) {
        sActionUri = actionUri;
    }

    /**
     * Null until init has run.
     */
    public static Handler getHandler() {
        return mHandler;
    }
}
