/*
 * Reads the clipboard once on a background thread and passes the same list of texts to every
 * handler registered in DeepLinkClipboardManager. scheduleCheck does nothing until DeepLinkApi
 * reports initialization. runChecks then calls each handler's checkClipboardTexts with the current
 * time minus the read duration. For example, a read from 1000 to 1040 ms gives cost 40, so a
 * handler called at 1050 receives 1010, and each later handler gets a later value.
 */
package com.bytedance.ug.sdk.deeplink;

import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.utils.BackgroundExecutor;
import com.bytedance.ug.sdk.deeplink.utils.CollectionUtils;

import java.util.List;
import java.util.Map;

/**
 * DeepLink 任务调度器
 * <p>
 * 负责检查剪贴板内容并交给所有注册的处理器
 */
public class DeepLinkTaskScheduler {

    /**
     * 调度剪贴板检查任务
     * 在后台线程中检查剪贴板内容
     */
    public static void scheduleCheck() {
        // Before initialization nothing is queued.
        if (!DeepLinkApi.isInited()) {
            return;
        }

        // 使用后台线程执行剪贴板检查任务
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runChecks();
            }
        });
    }

    /**
     * 执行剪贴板检查
     * 读取剪贴板内容并遍历所有注册的处理器进行检查
     */
    private static void runChecks() {
        // 开始读取剪贴板
        long startTime = System.currentTimeMillis();
        // 读取剪贴板内容
        List<String> texts = DeepLinkClipboardManager.getInstance().readClipboardTexts();
        // 计算剪贴板读取耗时
        long cost = System.currentTimeMillis() - startTime;
        // 遍历所有注册的处理器
        Map<String, DeepLinkHandler> handlerMap = DeepLinkClipboardManager.getInstance().getHandlers();
        // 处理器集合为空，直接返回
        if (CollectionUtils.isEmpty(handlerMap)) {
            // Nothing to dispatch to, so the texts just read are dropped.
            return;
        }
        // 遍历每个处理器进行检查
        for (Map.Entry<String, DeepLinkHandler> handlerMapEntry : handlerMap.entrySet()) {
            // 处理器无效，跳过
            if (handlerMapEntry == null || TextUtils.isEmpty(handlerMapEntry.getKey()) || handlerMapEntry.getValue() == null) {
                // Entries with an empty key or a null handler are skipped; the rest receive the
                // same list, which is empty when the read was blocked or failed, in the map's
                // unspecified iteration order.
                continue;
            }
            // 调用处理器检查剪贴板内容
            handlerMapEntry.getValue().checkClipboardTexts(texts, System.currentTimeMillis() - cost);
        }
    }
}
