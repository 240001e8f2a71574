/*
 * Reads plain-text or HTML clipboard items and routes them to three DeepLinkHandler instances kept
 * under the keys "scheme", "token" and "fission". The scheme and token checks match each text and
 * log the outcome through DeepLinkMonitor when given a positive start time. The token check
 * removes matching texts by rebuilding the clip, while a failed scheme check falls back to
 * DeepLinkDataFetcher.fetchDeepLink. The fission path pulls a token or saved text through
 * FissionHandler and FissionStore. URI helpers parse a link's zlink_data parameter as JSON or pass
 * the link to CachedUriManager.
 */
package com.bytedance.ug.sdk.deeplink;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.utils.CollectionUtils;
import com.bytedance.ug.sdk.deeplink.utils.JsonUtils;
import com.bytedance.ug.sdk.deeplink.report.DeepLinkReporter;
import com.bytedance.ug.sdk.deeplink.config.DeepLinkInitializer;
import com.bytedance.ug.sdk.deeplink.fission.FissionHandler;
import com.bytedance.ug.sdk.deeplink.fission.FissionStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 剪贴板管理器
 * <p>
 * 职责：
 * 1. 读取剪贴板内容
 * 2. 根据类型分发到对应的Handler处理
 */
public class DeepLinkClipboardManager {

    // 处理器类型常量
    static final String FRAGMENT_WEB = "token";
    static final String FRAGMENT_SCHEME = "scheme";
    static final String FRAGMENT_FISSION = "fission";
    private Application application;
    /**
     * Filled once in the constructor and not changed afterwards in this class, so getHandler,
     * getHandlers and DeepLinkTaskScheduler all see the same three entries.
     */
    private Map<String, DeepLinkHandler> handlers = new HashMap<>();

    private static class ManagerHolder {
        /**
         * The stored application is whatever DeepLinkApi.getApplication() returns the first time
         * getInstance runs; if it is null, clipboard reads fail inside their try blocks and yield
         * empty lists.
         */
        static DeepLinkClipboardManager instance = new DeepLinkClipboardManager(DeepLinkApi.getApplication());
    }

    private DeepLinkClipboardManager(Application application) {
        this.application = application;
        handlers.put(FRAGMENT_SCHEME, new ClipboardDeepLinkHandler());
        handlers.put(FRAGMENT_WEB, new ClipboardUploadHandler());
        handlers.put(FRAGMENT_FISSION, new FissionHandler());
    }

    /**
     * 获取单例实例
     */
    public static DeepLinkClipboardManager getInstance() {
        return ManagerHolder.instance;
    }

    /**
     * 获取所有注册的处理器
     */
    Map<String, DeepLinkHandler> getHandlers() {
        return handlers;
    }

    /**
     * 根据key获取处理器
     */
    public DeepLinkHandler getHandler(String key) {
        if (handlers == null || TextUtils.isEmpty(key)) {
            return null;
        }

        return handlers.get(key);
    }

    /**
     * 读取剪贴板文本内容
     *
     * @return 剪贴板文本列表
     */
    public List<String> readClipboardTexts() {
        // 检查是否禁止读取剪贴板
        if (DeepLinkInitializer.isClipboardReadDisabled(DeepLinkApi.getApplication())) {
            return Collections.emptyList();
        }

        try {
            // Every failure from here on, including a missing application, is caught and turned
            // into an empty list, so callers never get an exception from a clipboard read.
            ClipboardManager clipboardManager = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                return Collections.emptyList();
            }

            // 检查是否包含文本内容
            if (!clipboardManager.hasPrimaryClip() ||
                    clipboardManager.getPrimaryClipDescription() == null ||
                    (!clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) &&
                            !clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
                // Clips that declare neither text/plain nor text/html are ignored, so an
                // image-only or URI-only clip gives no texts.
                return Collections.emptyList();
            }

            ClipData clipData = clipboardManager.getPrimaryClip();
            return extractTexts(clipData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * 从ClipData中提取文本内容
     *
     * @param clipData 剪贴板数据
     * @return 文本列表
     */
    public List<String> extractTexts(ClipData clipData) {
        // Null clips and clips with zero items give an immutable empty list; otherwise items with
        // null or empty text are skipped, so the returned list can still be empty.
        if (clipData != null && clipData.getItemCount() > 0) {
            List<String> texts = new ArrayList<>();
            int count = clipData.getItemCount();

            for (int i = 0; i < count; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                if (item != null && !TextUtils.isEmpty(item.getText())) {
                    texts.add(item.getText().toString());
                }
            }

            return texts;
        }
        return Collections.emptyList();
    }

    /**
     * 从剪贴板中移除指定文本
     *
     * @param text 要移除的文本
     */
    public void removeClipboardText(String text) {
        // An empty target leaves the clipboard untouched.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        ClipboardManager clipboardManager = null;
        ClipData clipData = null;

        try {
            clipboardManager = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboardManager != null) {
                clipData = clipboardManager.getPrimaryClip();
            }
        } catch (Throwable t) {
        }

        // Without the clipboard service there is nothing to rewrite; if reading the clip failed,
        // clipData stays null and nothing is set below either.
        if (clipboardManager == null) {
            return;
        }

        ClipData newClipData = null;
        if (clipData != null && clipData.getItemCount() > 0) {
            List<ClipData.Item> itemList = new ArrayList<>();

            // 遍历剪贴板项，移除匹配的文本
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);

                if (item != null) {
                    // Items are kept when they carry no text, such as URI or intent items, or when
                    // their text differs; only exact full-string matches are dropped, so "abc"
                    // does not remove "abcd".
                    if (item.getText() == null || !text.equals(item.getText().toString())) {
                        itemList.add(item);
                    }
                }
            }

            // 重新构建剪贴板内容
            if (itemList.size() > 0) {
                ClipDescription description = clipData.getDescription();
                // ClipData needs a first item in its constructor, so the first kept item seeds the
                // clip and the rest are appended, reusing the original description with its label
                // and MIME types; items "a","b","a" with text "a" become a clip holding only "b".
                newClipData = new ClipData(description, itemList.get(0));

                for (int i = 1; i < itemList.size(); i++) {
                    newClipData.addItem(itemList.get(i));
                }
            }
        }

        try {
            // When every item matched, the clip is replaced by an empty plain-text clip rather
            // than left as it was; an already empty clip is not touched, and failures while
            // setting are ignored.
            if (newClipData != null) {
                clipboardManager.setPrimaryClip(newClipData);
            } else if (clipData != null && clipData.getItemCount() > 0) {
                // 清空剪贴板
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 处理Scheme类型的剪贴板内容
     */
    void handleSchemeClipboard() {
        // 读取剪贴板文本
        List<String> texts = readClipboardTexts();
        if (CollectionUtils.isEmpty(texts)) {
            return;
        }
        // 检查并匹配scheme，如果匹配成功则清除剪切板内容
        for (String text : texts) {
            // Uses the context-free matches and removes every matching text, whereas
            // checkSchemeTexts stops at the first match and leaves the clipboard unchanged.
            DeepLinkHandler handler = handlers.get(FRAGMENT_SCHEME);
            if (handler != null && handler.matches(text)) {
                removeClipboardText(text);
            }
        }
    }

    /**
     * 检查剪贴板中的Scheme并记录开始时间
     */
    void checkSchemeWithTiming() {
        // The time is taken before the clipboard read, so the duration DeepLinkMonitor reports
        // includes the read itself.
        long time = System.currentTimeMillis();

        List<String> texts = readClipboardTexts();
        checkSchemeTexts(texts, time);
    }

    /**
     * 处理Scheme类型的剪贴板内容
     *
     * @param data 剪贴板数据
     */
    void handleSchemeData(ClipData data) {
        // A time of -1 turns off the monitor report in checkSchemeTexts while keeping the fallback
        // fetch and report.
        checkSchemeTexts(extractTexts(data), -1);
    }

    boolean checkSchemeTexts(List<String> texts, long time) {
        JSONObject params = null;

        // Only a positive start time creates params; the outcome is then reported as status 0 with
        // "empty" or "not matched", or as status 1 on a match.
        if (time > 0) {
            params = new JSONObject();
            JsonUtils.put(params, "type", "ttcb");
        }

        if (CollectionUtils.isEmpty(texts)) {
            if (params != null) {
                JsonUtils.put(params, "error_msg", "the content of clipboard is empty");
                DeepLinkMonitor.reportClipboard(0, params, time);
            }
            // An empty clipboard still calls the fetcher with an empty scheme; the fetcher returns
            // at once unless this is its first call in the process and the first install.
            DeepLinkDataFetcher.getInstance().fetchDeepLink(DeepLinkApi.getApplication(), "");
            // 剪贴板文案为空时请求指纹
            DeepLinkReporter.report("", "");
            return false;
        }
        boolean match = false;
        // The loop stops at the first text matchScheme accepts, so later texts are never offered
        // to the handler.
        for (String text : texts) {
            // 由scheme处理器进行匹配
            if (matchScheme(text)) {
                match = true;
                break;
            }
        }
        if (match) {
            if (params != null) {
                DeepLinkMonitor.reportClipboard(1, params, time);
            }
        } else {
            if (params != null) {
                JsonUtils.put(params, "error_msg", "the content of clipboard is not matched");
                DeepLinkMonitor.reportClipboard(0, params, time);
            }
            DeepLinkDataFetcher.getInstance().fetchDeepLink(DeepLinkApi.getApplication(), "");
            // 剪贴板文案不匹配时请求指纹
            DeepLinkReporter.report("", "");
        }

        return match;
    }

    /**
     * 使用scheme处理器匹配文本
     *
     * @param text 剪贴板文本
     * @return 是否匹配成功
     */
    private boolean matchScheme(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        DeepLinkHandler handler = handlers.get(FRAGMENT_SCHEME);
        // The handler gets the application captured at construction as its context.
        return handler != null ? handler.matchesWithContext(application, text) : false;
    }

    /**
     * 匹配URI
     *
     * @param fromType 来源类型
     * @param zlink    待解析的链接
     * @return 是否匹配
     */
    public boolean matchUri(String fromType, String zlink) {
        Uri zlinkUri = null;

        // Empty input and unparsable input both count as a match without touching
        // CachedUriManager; only a parsed Uri reaches consumeZlinkUri, whose result is returned.
        if (TextUtils.isEmpty(zlink)) {
            return true;
        }

        try {
            zlinkUri = Uri.parse(zlink);
        } catch (Throwable t) {
            t.printStackTrace();
            return true;
        }


        return CachedUriManager.consumeZlinkUri(fromType, zlinkUri);
    }


    /**
     * 解析URI中的zlink_data参数
     *
     * @param uri URI字符串
     * @return 解析后的JSON对象
     */
    public JSONObject parseZlinkData(String uri) {
        Uri zlinkUri = !TextUtils.isEmpty(uri) ? Uri.parse(uri) : null;
        String zlinkData = null;

        if (zlinkUri != null) {
            try {
                zlinkData = zlinkUri.getQueryParameter("zlink_data");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(zlinkData)) {
            return null;
        }

        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(zlinkData);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return resultJson;
    }

    public void saveFissionData(String source, String text) {
        // An empty text means the text is read now: readFissionText returns cached or clipboard
        // text, and whatever comes back, possibly "", is saved under source.
        if (TextUtils.isEmpty(text)) {
            text = readFissionText();
        }
        FissionStore.getInstance().save(source, text);
    }

    /**
     * 读取裂变文案
     * <p>
     * 优先从缓存获取，如果缓存为空则读取剪贴板
     * 如果剪贴板内容与上次的文案一致，返回空字符串
     *
     * @return 裂变文案
     */
    private String readFissionText() {
        DeepLinkHandler handler = handlers.get(FRAGMENT_FISSION);
        String fissionText = "";
        if (handler != null) {
            try {
                // 获取裂变缓存
                fissionText = FissionStore.getInstance().getCachedFissionText();

                // 缓存为空时读取剪贴板
                if (TextUtils.isEmpty(fissionText)) {
                    String text = findMatchingText(handler);
                    // findMatchingText returns "" when nothing matches, and that "" is passed to
                    // extractFissionText unchanged.
                    fissionText = ((FissionHandler) handler).extractFissionText(text);

                    // 检查是否与上次的文案一致
                    String cachedFission = FissionStore.getInstance().getLastFissionText();
                    // Only on the clipboard path, a result equal to the last saved fission text
                    // counts as nothing new and becomes "".
                    if (cachedFission != null && cachedFission.equals(fissionText)) {
                        // 剪贴板中文案未变化
                        fissionText = "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return fissionText;
    }

    /**
     * 在剪贴板列表中查找匹配指定handler的文本
     *
     * @param handler 处理器
     * @return 匹配的文本，没有则返回空字符串
     */
    private String findMatchingText(DeepLinkHandler handler) {
        if (handler == null) {
            return "";
        }
        // Reads the clipboard fresh on every call and returns the first text the handler accepts,
        // in clip item order.
        List<String> texts = readClipboardTexts();
        if (CollectionUtils.isEmpty(texts)) {
            return "";
        }

        for (String text : texts) {
            if (matchesHandler(handler, text)) {
                return text;
            }
        }

        return "";
    }

    /**
     * 检查文本是否匹配指定的handler
     *
     * @param handler 处理器
     * @param text    待检查文本
     * @return 是否匹配
     */
    private boolean matchesHandler(DeepLinkHandler handler, String text) {
        if (handler == null || TextUtils.isEmpty(text)) {
            return false;
        }
        // Uses DeepLinkApi.getApplication() as the context, whereas matchScheme uses the stored
        // application field.
        return handler.matchesWithContext(DeepLinkApi.getApplication(), text);
    }

    /**
     * 检查文本中是否包含裂变token
     *
     * @param texts 剪贴板文本列表
     * @return 是否包含裂变token
     */
    public boolean checkFission(List<String> texts, long time) {
        boolean match = false;
        JSONObject params = null;

        // Same reporting pattern as checkSchemeTexts with type "ttfission", but an empty list or a
        // miss never triggers a fetch.
        if (time > 0) {
            params = new JSONObject();
            JsonUtils.put(params, "type", "ttfission");
        }

        if (CollectionUtils.isEmpty(texts)) {
            if (params != null) {
                JsonUtils.put(params, "error_msg", "the content of clipboard is empty");
                DeepLinkMonitor.reportClipboard(0, params, time);
            }
            return match;
        }

        // 获取FissionHandler进行匹配
        FissionHandler handler = (FissionHandler) getHandler(FRAGMENT_FISSION);

        for (String text : texts) {
            if (matchesHandler(handler, text)) {
                // 检查是否包含token
                String token = handler.getFissionToken();
                if (!TextUtils.isEmpty(token)) {
                    match = true;
                    break;
                }
            }
        }

        if (match) {
            if (params != null) {
                DeepLinkMonitor.reportClipboard(1, params, time);
            }
        } else {
            if (params != null) {
                JsonUtils.put(params, "error_msg", "the content of clipboard is not matched");
                DeepLinkMonitor.reportClipboard(0, params, time);
            }
        }

        return match;
    }

    /**
     * 立即检查Token
     */
    void checkFissionNow() {
        // Taking the time before the read makes the reported duration include the clipboard
        // access.
        long time = System.currentTimeMillis();
        List<String> texts = readClipboardTexts();
        checkToken(texts, time);
    }

    /**
     * 处理Token类型的剪贴板数据
     *
     * @param data 剪贴板数据
     */
    void handleTokenData(ClipData data) {
        // A time of -1 skips the monitor report in checkToken.
        checkToken(extractTexts(data), -1);
    }

    /**
     * 检查文本中是否包含token
     *
     * @param texts 剪贴板文本列表
     * @return 是否包含token
     */
    boolean checkToken(List<String> texts, long time) {
        JSONObject params = null;

        if (time > 0) {
            params = new JSONObject();
            JsonUtils.put(params, "type", "ttweb");
        }

        if (CollectionUtils.isEmpty(texts)) {
            if (params != null) {
                JsonUtils.put(params, "error_msg", "the content of clipboard is empty");
                DeepLinkMonitor.reportClipboard(0, params, time);
            }
            DeepLinkLogger.logDebug("DeepLinkApi", "checkTokenAndClearClipboard text is empty");
            return false;
        }

        boolean match = false;
        DeepLinkHandler handler = handlers.get(FRAGMENT_WEB);
        if (handler != null) {
            // Every text is tested with no early exit, and each matching one is removed from the
            // clipboard; removeClipboardText re-reads the current clip each time, so several items
            // can go in one call.
            for (String text : texts) {
                boolean matchesTemp = handler.matchesWithContext(application, text);

                // 匹配成功则清除剪贴板
                if (matchesTemp) {
                    match = true;
                    removeClipboardText(text);
                }
            }
        }

        if (match) {
            if (params != null) {
                DeepLinkMonitor.reportClipboard(1, params, time);
            }
        } else {
            if (params != null) {
                JsonUtils.put(params, "error_msg", "the content of clipboard is not matched");
                DeepLinkMonitor.reportClipboard(0, params, time);
            }
            DeepLinkLogger.logDebug("DeepLinkApi", "checkTokenAndClearClipboard token not match");
        }

        return match;
    }
}
