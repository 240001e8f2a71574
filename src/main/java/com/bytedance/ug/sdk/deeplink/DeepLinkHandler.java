package com.bytedance.ug.sdk.deeplink;

import android.content.Context;

import java.util.List;

/**
 * 剪贴板处理器接口
 * 定义剪贴板数据的处理策略
 */
public interface DeepLinkHandler {
    /**
     * 检查剪贴板内容是否匹配该处理器
     *
     * @param clipboardText 剪贴板文本列表
     * @param time          时间戳
     * @return 是否匹配
     */
    boolean checkClipboardTexts(List<String> clipboardText, long time);

    /**
     * The context-free match is used when clearing scheme text. Other clipboard checks call
     * matchesWithContext.
     */
    boolean matches(String text);

    boolean matchesWithContext(Context context, String text);
}
