/*
 * A web view that loads Cocos quiz pages, built by CocosWebViewManager. When preloading is enabled
 * it serves their resources from a local preload directory. loadUrl2 reports a page change at once
 * for an empty URL. Otherwise it loads the page, shows the index and starts a timeout check whose
 * callback can report the change instead. interceptRequest maps each request's host and path to a
 * file under the Cocos root directory and answers from that file when it exists. For the
 * first-screen index.html request it also reports whether the offline copy was used. Screenshots
 * are handed to the attached controller.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.edu.classroom.base.utils.BitmapCallback
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.FileLayoutUtils
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloader
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosResourceReporter
import java.io.File
import java.io.FileInputStream

/**
 * 用于承载cocos互动题网页
 */
class CocosQuizWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseLegoQuizView(context, attrs), BitmapCallback {

    override val TAG: String = "CocosQuizWebView"

    override fun loadUrl2(interactiveUrl: String, index: Int) {
        CoursewareLogger.i("$TAG tryReload interactiveUrl:$interactiveUrl index:$index")
        // An empty URL loads nothing, but the listener is still told the page moved to index.
        if (interactiveUrl.isEmpty()) {
            quizListener?.onPageChanged(index)
            return
        }

        val mUrl = CocosWebViewManager.buildPageUrl(interactiveUrl, true)
        // Indexes are reset before the new page loads, then the target index is shown and dataUrl
        // is recorded.
        resetIndexes()
        loadUrl(mUrl)
        super.showIndex(index, true, legoWebPageType)
        dataUrl = interactiveUrl
        // The check is given 30L and a callback that returns early while isTimeoutActive() is
        // true, and otherwise reports the page change for index.
        trySwipeTimeOutCheck(30L, {
            if (isTimeoutActive()) return@trySwipeTimeOutCheck
            quizListener?.onPageChanged(index)
            CoursewareLogger.i("$TAG tryReload timeout index:$index")
        })
    }

    override val quizMode: LegoQuizMode get() {
        return LegoQuizMode.COCOS
    }

    override fun loadDataUrl(dataUrl: String) {
        try {
            CoursewareLogger.d("TAG, changeDataUrl dataUrl:$dataUrl")
            // Media from the previous page is stopped before the new page replaces it. Any
            // exception on the way is printed and not rethrown.
            legoWebController?.stopMediaPlayer()
            resetIndexes()
            loadUrl(CocosWebViewManager.buildPageUrl(dataUrl, true))
            this.dataUrl = dataUrl
            showIndex(0, false, legoWebPageType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun interceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // With preloading off, every request takes the default handling.
        if (!CocosPreloader.isPreloadEnabled()) {
            return super.interceptRequest(view, url)
        }
        // Only a URL containing index.html counts as the first-screen request, which is the one
        // whose offline hit is reported.
        val firstScreen = url?.contains("index.html") == true

        if (view == null || TextUtils.isEmpty(url)) {
            return super.interceptRequest(view, url)
        } else {
            val parseUrl = Uri.parse(url)
            val fileName = "${parseUrl.host}/${parseUrl.path}"

            val cocosRootDir = CocosPreloader.getCocosRootDir(view.context)
            val offlineFile = File(cocosRootDir, fileName)

            // A missing local copy falls back to default handling. For the first screen this is
            // reported as a miss: useOfflineFile is set to 0 and reportOfflineMatch gets 1.
            if (!offlineFile.exists()) {
                if (firstScreen) {
                    useOfflineFile = 0
                    CocosResourceReporter.reportOfflineMatch(1)
                }
                return super.interceptRequest(view, url)
            }

            // 首屏请求时上报是否命中了离线文件
            var offlineHit = true
            // The finally block runs after either return, so the first-screen report reflects
            // whether a response was built. Success sets useOfflineFile to 1 and reports 0. An
            // exception, such as the file failing to open, sets 0 and reports 1.
            try {
                // On Lollipop and later the full constructor is used, with status 404 instead of
                // 200 when isIntercept404Enabled() is true. Older versions get only the MIME type,
                // an empty encoding and the file stream.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    WebResourceResponse(
                        /* mimeType = */ FileLayoutUtils.getMimeType(parseUrl.path),
                        /* encoding = */ "utf-8",
                        /* statusCode = */ if (CocosPreloader.isIntercept404Enabled()) 404 else 200,
                        /* reasonPhrase = */ "OK",
                        /* responseHeaders = */ emptyMap(),
                        /* data = */ FileInputStream(offlineFile)
                    )
                } else {
                    WebResourceResponse(
                        /* mimeType = */ FileLayoutUtils.getMimeType(parseUrl.path),
                        /* encoding = */ "",
                        /* data = */ FileInputStream(offlineFile)
                    )
                }
            } catch (e: Exception) {
                offlineHit = false
                return super.interceptRequest(view, url)
            } finally {
                if (firstScreen) {
                    if (offlineHit) {
                        useOfflineFile = 1
                        CocosResourceReporter.reportOfflineMatch(0)
                    } else {
                        useOfflineFile = 0
                        CocosResourceReporter.reportOfflineMatch(1)
                    }
                }
            }
        }
    }

    override fun requestBitmap(callback: (Bitmap?) -> Unit) {
        // Without a controller the callback gets null at once.
        legoWebController?.requestBitmap(callback) ?: callback.invoke(null)
    }
}
