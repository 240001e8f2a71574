/*
 * Stateless helpers for a WebView-based renderer: screenshotting a WebView with PixelCopy,
 * emptying cache directories recursively, and mapping file extensions to MIME types. The
 * screenshot path first finds the hosting Activity by unwrapping Context wrappers. It then blocks
 * the caller until a copy callback fires on a short-lived background thread.
 */
package com.edu.android.cocos.render.web.base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebView

import java.io.File
import java.util.concurrent.CountDownLatch

object Utils {

    /**
     * 获取View所在的Activity，先查自身的Context，再逐级查父View的Context。
     */
    private fun getViewActivity(v: View?): Activity? {
        if (v == null) {
            return null
        }
        var context: Context? = v.context
        // Unwrap ContextWrapper layers until an Activity appears or the chain ends, since a view's
        // context may wrap the Activity.
        while (context != null && context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        // Fallback: walk up the parent chain; non-View parents contribute no context and are
        // stepped over.
        var p = v.parent
        while (p != null) {
            context = if (p is View) {
                p.context
            } else {
                null
            }
            while (context != null && context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            p = p.getParent()
        }
        return null
    }

    /**
     * 使用PixelCopy截图web，针对android 8.0以上设备，其他版本返回null。
     *
     * @param webView 要截图的WebView
     * @return Bitmap
     */
    fun getWebViewBitmap(webView: WebView?): Bitmap? {
        if (webView == null) {
            return null
        }
        // PixelCopy requests on a Window need API 26, so older devices fall through to null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var bitmap: Bitmap? = null
            val location = IntArray(2)
            // Window coordinates, because PixelCopy crops from the Activity window, not the
            // screen.
            webView.getLocationInWindow(location)
            // Without an Activity there is no window to copy from, and bitmap stays null.
            val activity: Activity? = getViewActivity(webView)
            if (activity != null) {
                bitmap = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.RGB_565, false)
                // Example: a 1080x1920 WebView at window position (0,100) gives the rect
                // (0,100,1080,2020).
                val rect = Rect(location[0], location[1], location[0] + webView.width, location[1] + webView.height)
                val latch = CountDownLatch(1)
                // The callback runs on its own thread, so awaiting below cannot deadlock when this
                // is called on the main thread.
                val copyThread = HandlerThread("PixelCopy")
                copyThread.start()
                try {
                    PixelCopy.request(
                            activity.window, rect, bitmap, { latch.countDown() }, Handler(
                            copyThread.looper
                    )
                    )
                    // Blocks until the listener fires, whatever result code it reports.
                    latch.await()
                } finally {
                    // Ends the looper even if request throws, so no thread is left running.
                    copyThread.quitSafely()
                }
            }
            return bitmap
        }
        return null
    }

    /**
     * 清空指定的文件目录
     */
    fun clearDir(dir: String) {
        val file = File(dir)
        if (!file.exists()) {
            return
        }
        // listFiles gives null for non-directories or I/O errors, and then nothing is deleted; the
        // directory itself is always kept.
        val files: Array<File> = file.listFiles() ?: return
        for (i in files.indices) {
            if (files[i].isDirectory) {
                removeDir(files[i].absolutePath)
            } else if (files[i].isFile) {
                files[i].delete()
            }
        }
    }

    /**
     * 删除指定的文件目录
     */
    private fun removeDir(dirPath: String) {
        val file = File(dirPath)
        if (!file.exists()) {
            return
        }
        // Depth-first: children go first because File.delete only removes empty directories.
        if (file.isDirectory) {
            val files: Array<File> = file.listFiles()
                    ?: emptyArray()
            for (i in files.indices) {
                if (files[i].isDirectory) {
                    removeDir(files[i].absolutePath)
                } else {
                    files[i].delete()
                }
            }
            file.delete()
        }
    }

    /**
     * A null file gives an empty string. Listed extensions match exactly, e.g. "index.html" gives
     * "text/html". Any other extension is looked up in the platform MimeTypeMap, which may return
     * null.
     */
    fun getMimeType(file: File?): String? {
        if (file == null) {
            return ""
        }
        return when (file.extension) {
            "gif" -> "image/gif"
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "svg" -> "image/svg+xml"
            "ico" -> "image/x-icon"
            "htm", "html" -> "text/html"
            "css" -> "text/css"
            "js" -> "application/x-javascript"
            "json" -> "application/json"
            "woff" -> "font/woff"
            "ttf" -> "font/ttf"
            "mp3" -> "audio/mpeg"
            "mpeg" -> "video/mpeg"

            else -> MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
        }
    }
}
