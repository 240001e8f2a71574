/*
 * Singleton that creates template WebViews on the main thread while it is idle, loads template
 * content into them and keeps them in LRU caches keyed by template key. scheduleLoad picks the
 * main looper's MessageQueue. loadWhenIdle then registers a one-shot IdleHandler that creates the
 * view through webViewFactory and passes it to loadIntoView. loadIntoView records timings and
 * state on the TemplateEntry, attaches the view to its snapshot and cache, configures it and
 * starts the load. Evictions from DetectLruCache release the matching snapshot and may destroy the
 * evicted WebView. Snapshot lookups and releases synchronize on the instance.
 */
package com.bytedance.bytewebview.template;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.bytedance.bytewebview.config.GlobalConfig;
import com.bytedance.bytewebview.log.Logger2;
import com.bytedance.bytewebview.template2.TemplateBundle;
import com.bytedance.bytewebview.webview.WebViewCreator;
import com.bytedance.sdk.bridge.js.JsBridgeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreloadTaskManagerNew {

    /**
     * Queue that receives the idle handler. scheduleLoad writes it, either directly or from a
     * main-thread post, before loadWhenIdle reads it.
     */
    private MessageQueue messageQueue;
    private volatile boolean enabled = true;
    private final Map<String, TemplateBundle> paramsMap = new HashMap<>();
    private final List<String> templateIds = new ArrayList<>();
    /**
     * Template key to entry; getSnapshot and releaseSnapshot access it only through synchronized
     * methods.
     */
    private final Map<String, TemplateEntry> snapshots = new HashMap<>();

    private final Object lock = new Object();

    private Handler mainHandler;

    /**
     * cache holds WebViews for ordinary keys and persistentCache holds those listed in
     * persistentIds; attachWebView chooses between them.
     */
    private DetectLruCache<String, WebView> cache;
    private DetectLruCache<String, WebView> persistentCache;
    private List<String> persistentIds;
    /**
     * Creates the WebView inside the idle callback; when it is null, nothing is created or loaded.
     */
    private WebViewCreator webViewFactory;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class PreloadHolder {
        private static final PreloadTaskManagerNew instance = new PreloadTaskManagerNew();
    }

    public static PreloadTaskManagerNew getInstance() {
        return PreloadHolder.instance;
    }

    private PreloadTaskManagerNew() {
        // Bound to the main looper, so runnables posted here look up the main thread's queue on
        // older API levels.
        mainHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * From API 23 (M), Looper.getQueue returns the main queue from any thread. Below that, the
     * lookup is posted to the main thread, where Looper.myQueue returns the main queue.
     */
    private void scheduleLoad(final Context context, final String templateKey, final TemplateBundle bundle, final TemplateInfo info, final TemplateEntry entry) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            messageQueue = Looper.getMainLooper().getQueue();
            loadWhenIdle(context, templateKey, bundle, info, entry);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    messageQueue = Looper.myQueue();
                    loadWhenIdle(context, templateKey, bundle, info, entry);
                }
            });
        }
    }
    
    private void loadWhenIdle(final Context context, final String templateKey, final TemplateBundle bundle, final TemplateInfo info, final TemplateEntry entry) {
        // Below API 21 (Lollipop), nothing is loaded at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // If the queue is still null, scheduling restarts through scheduleLoad, which sets it
        // again.
        if (messageQueue != null) {
            messageQueue.addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public final boolean queueIdle() {
                    WebView webView = null;
                    if (webViewFactory == null) {
                        com.bytedance.services.apm.api.a_2.a("createWebViewAndLoad factory == null");
                    } else {
                        webView = webViewFactory.create(context, templateKey, true, bundle.getBundle(), bundle.getTemplate());
                        loadIntoView(info, webView, entry);
                    }
                    return false;
                }
            });
        } else {
            scheduleLoad(context, templateKey, bundle, info, entry);
        }
    }

    /**
     * The creation time is stamped before the null checks, so failed creations still record it. A
     * null view or null settings puts the entry back to IDLE, and the view is destroyed in the
     * second case. Only after that is the view attached and marked CREATED and JavaScript and the
     * bridge enabled. LOADING is set just before the load starts.
     */
    private void loadIntoView(TemplateInfo info, WebView webView, TemplateEntry entry) {
        TemplateLog.logInfo("PreloadTaskManagerNew", "loadUrlOrData a webView");
        LoadRecord loadRecord = entry.getLoadRecord();
        loadRecord.setCreatedTime(System.currentTimeMillis());
        if (null == webView) {
            entry.updateState(WebViewState.IDLE);
            Logger2.warn("PreloadTaskManagerNew", "#loadUrlOrData: IWebViewFactory 创建出的WebView为null");
            return;
        }
        if (null == webView.getSettings()) {
            webView.destroy();
            entry.updateState(WebViewState.IDLE);
            TemplateLog.logWarning("PreloadTaskManagerNew", "loadUrlOrData: webView.getSettings() == null");
            return;
        }
        entry.setWebView(webView);
        attachWebView(info.getTemplateKey(), webView);
        entry.updateState(WebViewState.CREATED);
        webView.getSettings().setJavaScriptEnabled(true);
        JsBridgeManager.INSTANCE.delegateJavaScriptInterface(webView);
        // The fixed user agent is applied only when the WebView reports an empty one.
        if (TextUtils.isEmpty(webView.getSettings().getUserAgentString())) {
            String ua = "Mozilla/5.0 (Linux; Android 9; MIX 3 Build/PKQ1.180729.001; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/68.0.3440.91 Mobile Safari/537.36 JsSdk/2 NewsArticle/7.0.4 NetType/wifi";
            webView.getSettings().setUserAgentString(ua);
        }
        loadRecord.setLoadStartTime(System.currentTimeMillis());
        // Reports status 0 for this template before the load begins.
        TemplateMonitor.reportStatus(info, 0);
        entry.updateState(WebViewState.LOADING);
        // Template strings load as UTF-8 HTML. When a base URL is set, it is also passed as the
        // history URL and relative references resolve against it. Otherwise the URL and headers
        // from info are loaded.
        if (info.isLoadData()) {
            TemplateLog.logInfo("PreloadTaskManagerNew", "templateStr: " + info.getTemplateStr());
            if (android.text.TextUtils.isEmpty(info.getBaseUrl())) {
                webView.loadData(info.getTemplateStr(), "text/html", "utf-8");
            } else {
                webView.loadDataWithBaseURL(info.getBaseUrl(), info.getTemplateStr(), "text/html", "utf-8", info.getBaseUrl());
            }
        } else {
            webView.loadUrl(info.getUrl(), info.getHeaders());
        }
    }

    /**
     * Returns null for empty ids and for ids that have no entry.
     */
    public synchronized TemplateEntry getSnapshot(String templateId) {
        Logger2.info("PreloadTaskManagerNew", "getTemplateSnapshot, id: " + templateId);
        if (TextUtils.isEmpty(templateId)) {
            TemplateLog.logInfo("PreloadTaskManagerNew", "TextUtils.isEmpty(templateId)");
            return null;
        }
        return this.snapshots.get(templateId);
    }

    /**
     * Releases the entry but leaves it in the map, so later getSnapshot calls still return it in
     * its reset state.
     */
    private synchronized void releaseSnapshot(String key) {
        Logger2.info("PreloadTaskManagerNew", "releaseSnapshot, id: " + key);
        TemplateEntry template = this.snapshots.get(key);
        if (template != null) {
            template.release();
        }
    }

    /**
     * Only evictions, where evicted is true, act here; explicit remove calls and replacing puts
     * pass evicted as false and change nothing. Destroying the old WebView also depends on
     * GlobalConfig's isDestroyEvictedWebView.
     */
    static class DetectLruCache<K, V> extends LruCache<K, V> {

        @Override
        protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
            if (evicted) {
                if (key instanceof String) {
                    PreloadTaskManagerNew.getInstance().releaseSnapshot((String) key);
                }
                if (GlobalConfig.getInstance().isDestroyEvictedWebView()) {
                    if (oldValue instanceof WebView) {
                        WebView webView = (WebView) oldValue;
                        Logger2.warn("PreloadTaskManagerNew", "[entryRemoved] " + webView.getUrl());
                        webView.destroy();
                    }
                }
            }
        }

        protected DetectLruCache(int maxSize) {
            super(maxSize);
        }
    }

    /**
     * Works only when a snapshot already exists for the key; otherwise the view is neither stored
     * in the entry nor cached.
     */
    public void attachWebView(@NonNull String templateKey, @NonNull WebView webView) {
        TemplateEntry entry = PreloadTaskManagerNew.getInstance().getSnapshot(templateKey);
        if (entry != null) {
            entry.setWebView(webView);
        } else {
            return;
        }
        if (isPersistent(templateKey)) {
            cacheWebView(persistentCache, templateKey, webView);
        } else {
            cacheWebView(cache, templateKey, webView);
        }
    }

    /**
     * A view already cached for the id is kept and the new one is not inserted; a null cache skips
     * caching altogether.
     */
    private void cacheWebView(LruCache<String, WebView> cache, String id, WebView webView) {
        if (cache != null && cache.get(id) == null) {
            cache.put(id, webView);
        }
    }

    /**
     * A null persistentIds list sends every key to the ordinary cache.
     */
    private boolean isPersistent(String templateKey) {
        if (persistentIds == null) {
            return false;
        }
        return persistentIds.contains(templateKey);
    }

}
