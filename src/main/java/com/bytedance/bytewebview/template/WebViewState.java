/*
 * Lifecycle states stored in a template entry's load record.
 */
package com.bytedance.bytewebview.template;

public enum WebViewState {
    IDLE,
    CREATING,
    CREATED, // webView创建完成
    LOADING,
    LOADED,
    RESETTED,
    FROME_NEW,
    USING;
}
