package com.edu.android.cocos.render.core

/**
 * Immutable description of what to load: render mode, app id, version, load type, and the web page
 * and resource-zip download details.
 */
data class LoadSource(
        val mode: RenderMode,
        val appid: String,
        val version: String,
        val loadType: String,
        // 下载html url
        val webLoadUrl: String,
        // 下载Webview子包 url
        val webResourceZipUrl: String,
        // md5
        val webResourceMd5: String,
)
