/*
 * Base for the offline caches: subclasses supply resourcePath, hostPrefix and urlPatterns. The
 * shared interceptor answers only URLs that contain hostPrefix. For those, it passes the stream
 * from loader.a(resourcePath) to com.bytedance.falconx.c.b.a with the type "text/html".
 */
package com.edu.classroom.base.gecko

import android.os.Bundle
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.falconx.b_2
import com.edu.classroom.base.config.ClassroomConfig2
import java.io.File
import java.util.regex.Pattern

abstract class GeckoWebCache {
    /**
     * The loader is created on first use and uses the same directory as
     * GeckoCacheManager.getCacheDir.
     */
    private val loader by lazy {
        val config = ClassroomConfig2.get()
        com.bytedance.falconx.b.b(config.context, config.geckoConfig.accessKey(), File(GeckoCacheManager.getCacheDir()))
    }

    /**
     * 离线资源使用的字节里地址
     */
    abstract val resourcePath: String

    /**
     * 离线包加载资源的host地址
     */
    abstract val hostPrefix: String

    /**
     * 缓存的通配符
     */
    abstract val urlPatterns: List<Pattern>

    /**
     * 真正的拦截器
     */
    val interceptor = object:b_2{
        override fun a(view: WebView?, url: String?): WebResourceResponse? {
            var response:WebResourceResponse? = null
            // contains() tests for a substring, so every URL holding hostPrefix gets the same
            // resourcePath page, whatever its path or query.
            if (url?.contains(hostPrefix) == true){
                response = loadCachedHtml(view,url)
            }
            return response
        }
    }

    private fun loadCachedHtml(view: WebView?, url: String?): WebResourceResponse? {
        var response:WebResourceResponse? = null
        // A null view returns null without touching the loader.
        if (view!=null){
            // Any exception from loading or building the response is logged, and null is returned.
            // The success log is written before the response is built.
            runCatching {
                val stream = loader.a(resourcePath)
                GeckoLogger.i("getHtmlCache success", Bundle().apply {
                    putString("url",url ?:"")
                })
                response = com.bytedance.falconx.c.b.a(
                    "text/html",
                    "",
                    stream
                )
            }.onFailure {
                GeckoLogger.i("getHtmlCache failed", Bundle().apply {
                    putString("url",url?:"")
                })
            }
        }
        return response
    }
}
