/*
 * Holds three static, lazily created copy-on-write queues of links that arrive before they can be
 * handled, and drains them later. Plain uris wait in pendingUris until consumeZlinkUri finds one
 * whose zlink id and click time match an incoming clipboard link. App links wait in
 * pendingAppLinkUris until processPendingAppLinks checks their host against the registered host
 * list. Other call uris wait until flushPendingCalls replays them through DeepLinkApi.setCallUri.
 * The add methods create their list on first call even when the argument is null, and they drop
 * null entries.
 */
package com.bytedance.ug.sdk.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.utils.CollectionUtils;
import com.bytedance.ug.sdk.deeplink.utils.JsonUtils;
import com.bytedance.ug.sdk.deeplink.report.DeepLinkReporter;
import com.bytedance.ug.sdk.deeplink.config.DeepLinkInitializer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class CachedUriManager {
    /**
     * Null until the first addPendingUri call; being copy-on-write, iteration elsewhere does not
     * throw if another thread adds meanwhile.
     */
    private static CopyOnWriteArrayList<Uri> pendingUris;
    private static CopyOnWriteArrayList<PendingCallUri> pendingAppLinkUris;
    private static CopyOnWriteArrayList<PendingCallUri> pendingCallUris;

    static void addPendingUri(Uri uri) {
        if (null == pendingUris) {
            pendingUris = new CopyOnWriteArrayList<>();
        }
        if (uri != null) {
            pendingUris.add(uri);
        }
    }

    static void addPendingAppLink(PendingCallUri uri) {
        if (null == pendingAppLinkUris) {
            pendingAppLinkUris = new CopyOnWriteArrayList<>();
        }
        if (uri != null) {
            pendingAppLinkUris.add(uri);
        }
    }

    static void addPendingCall(PendingCallUri uri) {
        if (null == pendingCallUris) {
            pendingCallUris = new CopyOnWriteArrayList<>();
        }
        if (uri != null) {
            pendingCallUris.add(uri);
        }
    }

    /**
     * Replays each queued call in insertion order with its stored autoOpen flag, then clears the
     * queue so a later flush does not replay the same calls.
     */
    static void flushPendingCalls() {
        if (pendingCallUris == null) {
            return;
        }

        for (PendingCallUri callUri: pendingCallUris) {
            DeepLinkApi.setCallUri(callUri.getUri(), callUri.isAutoOpen());
        }
        pendingCallUris.clear();
    }

    // Zlink id and click time are taken from the nested "scheme" uri first, then from the cached uri itself.
    static boolean consumeZlinkUri(String text, Uri zlinkUri) {
        boolean consumed = false;
        // Returns false without scanning when nothing is cached, the incoming uri is null or the
        // clipboard text is empty.
        if (pendingUris == null || pendingUris.size() <= 0 || zlinkUri == null || TextUtils.isEmpty(text)) {
            return consumed;
        }

        try {

            String zlinkKey = zlinkUri.getQueryParameter("zlink");
            String clickTimeKey = zlinkUri.getQueryParameter("zlink_click_time");

            // A cached entry matches only when both values agree, so an incoming uri lacking
            // either one can never match.
            if (TextUtils.isEmpty(clickTimeKey) || TextUtils.isEmpty(zlinkKey)) {
                return consumed;
            }

            // Index-based loop so the matching entry can be removed by position; the break means
            // only the first match is removed.
            for (int i = 0; i < pendingUris.size(); i++) {
                Uri cachedUri = pendingUris.get(i);
                String cachedZlinkKey = null;
                String cachedZlinkClickTimeKey = null;

                String scheme = cachedUri.getQueryParameter("scheme");
                if (!TextUtils.isEmpty(scheme)) {
                    Uri schemeUri = Uri.parse(scheme);
                    cachedZlinkKey = schemeUri.getQueryParameter("zlink");
                    cachedZlinkClickTimeKey = schemeUri.getQueryParameter("zlink_click_time");
                }

                if (TextUtils.isEmpty(cachedZlinkKey) || TextUtils.isEmpty(cachedZlinkClickTimeKey)) {
                    cachedZlinkKey = cachedUri.getQueryParameter("zlink");
                    cachedZlinkClickTimeKey = cachedUri.getQueryParameter("zlink_click_time");
                }

                // Comparison ignores case, so id "AbC" matches cached "abc"; a cached uri lacking
                // either parameter leaves a null, and equalsIgnoreCase(null) is false, so that
                // entry is skipped.
                if (clickTimeKey.equalsIgnoreCase(cachedZlinkClickTimeKey) && zlinkKey.equalsIgnoreCase(cachedZlinkKey)) {
                    pendingUris.remove(i);
                    consumed = true;
                    // On a match the clipboard manager is also told to drop the text that carried
                    // the link.
                    DeepLinkClipboardManager.getInstance().removeClipboardText(text);
                    break;
                }

            }
        } catch (Throwable t) {

        }
        return consumed;
    }

    /**
     * Drains the app-link queue from the front. An entry whose host equals a registered host,
     * ignoring case, goes straight to setCallUriForAppLink with a settings_issue flag when it has
     * no callback, or to handleAppLink otherwise. Every entry, matched or not, is then removed.
     */
    public static void processPendingAppLinks() {
        if (CollectionUtils.isEmpty(pendingAppLinkUris)) {
            return;
        }
        JSONObject category = new JSONObject();
        long startTime = System.currentTimeMillis();

        // Hosts come from the initializer config first; the app-link callback's list is used only
        // when that one is empty.
        List<String> lists = DeepLinkInitializer.getHostList(DeepLinkApi.getApplication());
        if (CollectionUtils.isEmpty(lists) && DeepLinkDependProvider.getAppLinkCallback() != null) {
            lists = DeepLinkDependProvider.getAppLinkCallback().getHostList();
        }

        // With no hosts nothing can match, so the queue is left untouched for a later call and a
        // failed parse (status 0) is reported.
        if (lists == null || lists.size() <= 0) {
            JsonUtils.put(category, "error_msg", "the host list is empty when process cached uri");
            DeepLinkMonitor.reportParseZlink(0, category, startTime);
            return;
        }

        int doneCount = 0;
        // Always reads and removes index 0, so the loop ends once every entry has been taken off,
        // whether or not it matched.
        while (pendingAppLinkUris.size() > 0) {
            PendingCallUri cachedUri = pendingAppLinkUris.get(0);
            Uri appLinkUri = cachedUri.getUri();
            if (appLinkUri == null) {
                pendingAppLinkUris.remove(0);
                continue;
            }
            String host = appLinkUri.getHost();
            CallBackForAppLink callback = cachedUri.getCallback();
            for (String regHost: lists) {
                // A uri without a host matches nothing; breaking out still lets the removal below
                // run.
                if (host == null) {
                    break;
                }
                if (host.equalsIgnoreCase(regHost)) {
                    // A callback nulled by clearPendingCallbacks sends the link down this path
                    // instead of to handleAppLink.
                    if (callback == null) {
                        ++doneCount;
                        JSONObject settingsIssueCategory = new JSONObject();
                        JsonUtils.put(settingsIssueCategory,"settings_issue", "1");
                        DeepLinkApi.setCallUriForAppLink(appLinkUri, cachedUri.isAutoOpen(), settingsIssueCategory);
                    } else {
                        handleAppLink(appLinkUri, cachedUri, callback, startTime);
                    }
                    break;
                }
            }
            pendingAppLinkUris.remove(0);
        }

        // Only callback-less matches are counted; for example, three of them give one report with
        // count 3.
        if (doneCount > 0) {
            JSONObject countCategory = new JSONObject();
            JsonUtils.put(countCategory,"count", doneCount);
            DeepLinkMonitor.reportBackgroundUpload(countCategory);
        }
    }

    /**
     * Registers the uri as the call uri, then resolves the target. A non-empty scheme query
     * parameter is dispatched to the callback at once with a success parse report (status 1).
     * Otherwise the uri, callback and start time go to DeepLinkApi.doRequestForSchema.
     */
    private static void handleAppLink(Uri appLinkUri, PendingCallUri cachedUri, CallBackForAppLink callback, long startTime) {
        if (appLinkUri == null) {
            return;
        }
        DeepLinkApi.setCallUri(appLinkUri, cachedUri.isAutoOpen());
        String scheme = null;
        try {
            scheme = appLinkUri.getQueryParameter("scheme");
        } catch (Throwable e) {

        }
        if (!TextUtils.isEmpty(scheme)) {
            DeepLinkMonitor.reportParseZlink(1, new JSONObject(), startTime);
            DeepLinkReporter.dispatchScheme(callback, scheme);
        } else {
            DeepLinkApi.doRequestForSchema(appLinkUri, callback, startTime);
        }
    }

    /**
     * Nulls every queued app link's callback but keeps the entries, so a later
     * processPendingAppLinks sends matching ones to setCallUriForAppLink instead of a callback.
     */
    static void clearPendingCallbacks() {
        if (pendingAppLinkUris == null || pendingAppLinkUris.size() <= 0) {
            return;
        }

        for (PendingCallUri uri: pendingAppLinkUris) {
            uri.setCallback(null);
        }
    }
}
