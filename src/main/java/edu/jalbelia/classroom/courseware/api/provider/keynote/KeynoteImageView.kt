/*
 * Shows the first keynote page image in this view, using one of two loading paths. showKeynote
 * stores the local paths, URLs and an NtpClock start time. Once the view has a nonzero size, it
 * either loads a closeable bitmap through ImagePipeline or hands the lists to NormalKeynoteLoader,
 * whose DownloadCallback then calls renderPdf. Every outcome ends in the RenderListener plus a
 * "quiz_render_result" report: the pipeline subscriber or onImageReady on success, notifyFailure
 * on failure. onSizeChanged records the size, releases the running load and bitmaps, and replays
 * showKeynote, so a call made before layout is shown later.
 */
package edu.jalbelia.classroom.courseware.api.provider.keynote

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.common.utility.Logger
import com.edu.android.pdf.render.PageRenderer
import com.edu.android.pdf.render.RenderDrawable
import com.edu.android.pdf.render.Rgb565PageRenderer
import com.facebook.common.references.CloseableReference
import edu.jalbelia.classroom.base.monitor.EventReporter
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.settings.BusinessConfig
import edu.jalbelia.classroom.courseware.api.imagepipeline.ImagePipeline
import edu.jalbelia.classroom.courseware.api.provider.ProviderLogger
import edu.jalbelia.classroom.courseware.api.provider.ResultReporter
import edu.jalbelia.classroom.courseware.api.provider.keynote.normal.NormalKeynoteRenderer
import edu.jalbelia.classroom.courseware.api.provider.keynote.normal.loader.NormalKeynoteLoader
import edu.jalbelia.classroom.courseware.api.provider.keynote.normal.loader.NormalKeynoteLoader.DownloadListener
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * 新：使用pipeline库进行图片显示
 * 旧：使用老的图片显示逻辑
 */
class KeynoteImageView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * View size taken from onSizeChanged. Both must be nonzero before any load starts, and they
     * size the pipeline request and the bitmap made in renderPdf.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Kept after showKeynote so onSizeChanged can replay it; reset clears both lists.
     */
    private var imagePaths: List<String>? = null // keynote 图片路径
    private var imageUrls: List<String>? = null // keynote 图片路径
    /**
     * Used only by the renderer path: renderPdf reuses bitmap until it is null or recycled, and
     * releaseResources drops both.
     */
    private var drawable: RenderDrawable? = null
    private var bitmap: Bitmap? = null
    private var listener: RenderListener? = null
    /**
     * Held here because DownloadCallback keeps only a weak reference back to this view.
     */
    private var renderCallback: DownloadListener? = null

    // 监控耗时统计字段
    private var startTime = 0L
    /**
     * Set true when a load starts and false when a download or pipeline load finishes, whether it
     * succeeds or fails.
     */
    private var downloading = false
    /**
     * One in-flight subscription: the pipeline load and the sync decode dispose the previous one
     * before starting.
     */
    private var disposable: Disposable? = null
    /**
     * Pipeline bitmap reference now shown; it is closed when replaced in applyBitmap or in
     * releaseResources.
     */
    private var bitmapReference: CloseableReference<Bitmap>? = null
    private var keynote: Keynote? = null

    fun setDownloading(downloading: Boolean) {
        this.downloading = downloading
    }

    /**
     * Records the inputs and start time before the size check, so a call made at zero size loads
     * nothing and calls no listener until onSizeChanged replays it. If both lists are null, it
     * fails at once with code -1.
     */
    fun showKeynote(keynote: Keynote?, keynotes: List<String>?, imageUrls: List<String>?) {
        this.keynote = keynote
        this.imagePaths = keynotes
        this.imageUrls = imageUrls
        startTime = NtpClock.now()
        // Captured now, so later callbacks go to the listener set at call time even if
        // setKeynoteImageListener changes it.
        val currentListener = listener
        ProviderLogger.logger.log("KeynoteImageView showKeynote", null)
        if (keynotes == null && imageUrls == null) {
            ProviderLogger.logger.log("KeynoteImageView showKeynote is null", null)
            // keynotes 显示失败 & 上报
            notifyFailure(currentListener, -1, NullPointerException("page is null"))
            return
        }
        if (viewWidth == 0 || viewHeight == 0) {
            ProviderLogger.logger.log("KeynoteImageView showKeynote size is zero", null)
        } else {
            if (ImagePipeline.isNewPipeline()) {
                loadKeynoteImages(keynotes, imageUrls)
            } else {
                showNormalKeynote(keynotes, imageUrls)
            }
        }
    }

    /**
     * Shows the new bitmap before closing the old reference, so the view never holds a closed
     * bitmap; this view then owns bitmapRef.
     */
    private fun applyBitmap(bitmapRef: CloseableReference<Bitmap>) {
        setImageBitmap(bitmapRef.get())
        CloseableReference.closeSafely(bitmapReference)
        bitmapReference = bitmapRef
    }

    /**
     * 新的图片loader
     */
    private fun loadKeynoteImages(keynotes: List<String?>?, imageUrls: List<String?>?) {
        downloading = true
        val currentListener = listener
        // Example: URLs ["a","b","c"] give firstUrl "a" and otherUrl "b", and the third is
        // ignored; with one URL otherUrl is null; a missing first entry becomes an empty string.
        val firstUrl = imageUrls?.firstOrNull() ?: ""
        val otherUrl = if ((imageUrls?.size ?: 0) > 1) {imageUrls?.get(1)} else {null}
        val firstImage = keynotes?.firstOrNull() ?: ""
        val otherImage = if ((keynotes?.size ?: 0) > 1) {keynotes?.get(1)} else {null}
        // Drops an earlier request so its late result cannot replace this page.
        disposable?.dispose()
        val beforeTime = NtpClock.now()
        // On error, failure code 2 is sent to the listener captured above.
        disposable = ImagePipeline.loadBitmap(firstUrl, firstImage, viewWidth, viewHeight, otherUrl, otherImage, "quiz")
            .subscribe({ bitmapReference ->
                setDownloading(false)
                applyBitmap(bitmapReference)
                makeVisible()
                // The same elapsed time is passed as both show cost and render cost.
                val costTime = NtpClock.now() - beforeTime
                currentListener?.onRendered(costTime, costTime)
                // Reporting errors are swallowed so they cannot undo a successful display.
                try {
                    /// 上报
                    val bundle = buildBundle()
                    val duration = NtpClock.now() - startTime
                    bundle.putLong("status", 0)
                    bundle.putLong("duration", duration)
                    KeynoteBundler.fillBundle(bundle, keynote)
                    ResultReporter.report("quiz_render_result", bundle)
                } catch (ignored: Exception) {
                }
                ProviderLogger.logger.log("KeynoteImageView#showNewKeynotePage success costTime:$costTime", null)
            }
            ) { extra: Throwable? ->
                if (Logger.debug()) {
                    extra?.printStackTrace()
                }
                setDownloading(false)
                ProviderLogger.logger.logError("KeynoteImageView#showNewKeynotePage failed", extra)
                notifyFailure(currentListener, 2, extra)
            }

    }

    private fun showNormalKeynote(keynotes: List<String>?, imageUrls: List<String>?) {
        // Listener timings here use uptime, while report durations use the NtpClock startTime set
        // in showKeynote.
        val beforeTime = SystemClock.uptimeMillis()
        val currentListener = listener
        downloading = true
        renderCallback = DownloadCallback(this, beforeTime, currentListener)
        NormalKeynoteLoader.load(
            keynotes,
            imageUrls,
            renderCallback
        )
    }

    /**
     * Holds the view weakly so a pending download does not keep it alive. If the view is gone or
     * the listener is null, both callbacks return without any report.
     */
    private class DownloadCallback(
        keynoteImageView: KeynoteImageView,
        private val startTime: Long,
        private val listener: RenderListener?
    ) :
        DownloadListener {
        private val viewRef: WeakReference<KeynoteImageView?> = WeakReference(keynoteImageView)

        override fun onDownloaded(
            url: String?, imagePath: File?,
            renderType: Int, downloadTime: Long
        ) {
            val keynoteImageView: KeynoteImageView? = viewRef.get()
            if (keynoteImageView == null || listener == null) {
                return
            }
            keynoteImageView.setDownloading(false)
            // 下载成功
            ProviderLogger.logger.log("KeynoteImageView showKeynote download success downloadTime:$downloadTime", null)
            keynoteImageView.renderPdf(
                url, imagePath?.absolutePath,
                renderType, listener, startTime
            )
        }

        override fun onDownloadFailed(extra: Throwable?) {
            val keynoteImageView: KeynoteImageView? = viewRef.get()
            if (keynoteImageView == null || listener == null) {
                return
            }
            keynoteImageView.setDownloading(false)
            // 下载失败
            ProviderLogger.logger.log("KeynoteImageView showKeynote download failed ", null)
            // Code 1 marks a failed download.
            keynoteImageView.notifyFailure(
                listener,
                1, extra
            )
        }

    }

    /**
     * Reports the render type, makes sure a view-sized bitmap exists, then renders. Failure codes:
     * 3 when the bitmap cannot be allocated, 2 when decoding or rendering fails.
     */
    @SuppressLint("CheckResult")
    private fun renderPdf(
        url: String?,
        path: String?, @KeynoteFileType renderType: Int, listener: RenderListener?, startTime: Long
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("render_type", renderType)
            EventReporter.report("courseware", "renderPDF",
                jsonObject, null, null, null)
        } catch (ignored: Exception) {
        }
        val pdfRenderer = NormalKeynoteRenderer.instance()
        // After a size change, releaseResources has nulled bitmap, so it is recreated at the new
        // view size.
        if (bitmap == null || bitmap!!.isRecycled) {
            try {
                // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888: at 1920x1080 that is
                // about 4.1 MB instead of 8.3 MB.
                val format =
                    if (pdfRenderer is Rgb565PageRenderer) {
                        Bitmap.Config.RGB_565
                    } else {
                        Bitmap.Config.ARGB_8888
                    }
                bitmap = Bitmap.createBitmap(viewWidth, viewHeight, format)
                drawable = RenderDrawable(resources, bitmap)
                this.setImageDrawable(drawable)
            } catch (e: Throwable) {
                System.gc()
                notifyFailure(
                    listener, 3, e
                )
                return
            }
        }
        val renderBeforeTime = SystemClock.uptimeMillis()
        // Types 2 and 3 decode the file into a bitmap off the main thread. Every other type draws
        // page 0 into the drawable through the page renderer.
        val ret = renderType == 2
                || renderType == 3
        val renderSync = ret
        // Shared by both branches: the decode error handler also reports through onRenderFailed.
        val callback = object : PageRenderer.RenderCallback {
            override fun onPageRendered(pageNo: Int) {
                onImageReady(
                    url, listener, startTime, renderBeforeTime, renderSync, null
                )
            }

            override fun onRenderFailed(e: Throwable) {
                notifyFailure(
                    listener,
                    2,
                    e
                )
            }
        }
        if (renderSync) {
            disposable?.dispose()
            // Decoding runs on the io scheduler and results come back on the main thread, where
            // the view is touched.
            disposable = Single.create(
                SingleOnSubscribe<Bitmap> { e ->
                    val scale = BusinessConfig.settings().coursewareSettings().enableScaleBitmap()
                    ProviderLogger.logger.log("KeynoteImageView scaleBitmap:$scale")
                    val bitmap =
                        if (scale) {
                            if (!path.isNullOrEmpty()) {
                                KeynoteBitmapScaler.scale(path, viewWidth, viewHeight)
                            } else {
                                BitmapFactory.decodeFile(path)
                            }
                        } else {
                            BitmapFactory.decodeFile(path)
                        }
                    if (Logger.debug()) {
                        Logger.d("KeynoteImageView", "render bitmap?.byteCount:" + bitmap?.byteCount)
                    }
                    if (bitmap != null) {
                        e.onSuccess(bitmap)
                    } else {
                        // A null decode goes to the error handler below.
                        e.onError(Exception("Sample bitmap is null"))
                    }
                }
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { bmp: Bitmap ->
                        onImageReady(
                            url, listener, startTime,
                            renderBeforeTime, renderSync, bmp
                        )
                    }
                    ) { e: Throwable ->
                    if (renderType == 2) {
                        try {
                            val isExisted = File(path!!).exists()
                            // 上报图片路径及文件是否存在
                            val map = mutableMapOf<String, Any?>().apply {
                                put("path", path ?: "")
                                put("file_exist", isExisted)
                            }
                            EventReporter.reportEvent(
                                9,
                                map
                            )
                            NormalKeynoteLoader.release(url)
                            notifyFailure(
                                listener,
                                2,
                                Exception("Draw image failed.")
                            )
                        } catch (e1: Throwable) {
                            callback.onRenderFailed(e)
                        }
                    } else {
                        // For type 3, the URL is discarded from the loader before failing.
                        if (renderType == 3) {
                            NormalKeynoteLoader.discard(url)
                        }
                        callback.onRenderFailed(e)
                    }
                }
        } else {
            // Only page 0 is rendered, into the shared drawable; the result arrives through
            // callback.
            pdfRenderer.renderPage(
                path, 0, drawable,
                callback
            )
        }
    }

    /**
     * showCostTime is measured from the start passed from showNormalKeynote, and renderCostTime
     * from the start of rendering; both are uptime milliseconds.
     */
    private fun onImageReady(
        url: String?,
        listener: RenderListener?,
        startTime: Long,
        renderBeforeTime: Long,
        renderSync: Boolean,
        bmp: Bitmap?
    ) {
        val showCostTime = SystemClock.uptimeMillis() - startTime
        val renderCostTime = SystemClock.uptimeMillis() - renderBeforeTime
        listener?.onRendered(showCostTime, renderCostTime)
        makeVisible()
        // The page renderer drew into the drawable, so it is redrawn, then SaveBitmapOnSubscribe
        // is given bmp and url on the io scheduler.
        if (!renderSync) {
            postInvalidate()
            disposable = Single.create(SaveBitmapOnSubscribe<Any?>(bmp, url))
                .subscribeOn(Schedulers.io())
                .j()
        } else {
            // The sync path shows the decoded bitmap directly, replacing the RenderDrawable.
            setImageBitmap(bmp)
        }
        try {
            /// 上报
            val bundle = buildBundle()
            // Uses the field startTime from showKeynote, not the uptime parameter.
            val duration = NtpClock.now() - this.startTime
            bundle.putLong("status", 0)
            bundle.putLong("duration", duration)
            KeynoteBundler.fillBundle(bundle, keynote)
            ResultReporter.report("quiz_render_result", bundle)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Codes used here: -1 no input, 1 download failed, 2 decode, render or pipeline failed, 3
     * bitmap allocation failed. The listener is told first, then status 1 is reported.
     */
    private fun notifyFailure(
        listener: RenderListener?,
        errorCode: Int, extra: Throwable?
    ) {
        listener?.onFailure(errorCode, extra)
        try {
            /// 上报
            val bundle = buildBundle()
            val duration = NtpClock.now() - startTime
            bundle.putLong("status", 1)
            bundle.putLong("duration", duration)
            KeynoteBundler.fillBundle(bundle, keynote)
            ResultReporter.report("quiz_render_result", bundle)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Only the first URL is reported; a null or empty list gives the string "null".
     */
    private fun buildBundle(): Bundle {
        val bundle = Bundle()
        if (imageUrls.isNullOrEmpty()) {
            bundle.putString("download_image", "null")
        } else {
            bundle.putString("download_image", imageUrls?.get(0))
        }
        return bundle
    }

    private fun makeVisible() {
        this.visibility = VISIBLE
    }

    fun setKeynoteImageListener(listener: RenderListener?) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        ProviderLogger.logger.log("onSizeChanged   w:$w h:$h", buildBundle())
        // Skips all work while the hosting activity is finishing.
        if (context is Activity && (context as Activity).isFinishing) {
            return
        }
        // Acts only on a real size change: it releases the old load and bitmaps so renderPdf
        // allocates at the new size, then replays showKeynote if content is set.
        if (viewWidth != w || viewHeight != h) {
            viewWidth = w
            viewHeight = h
            releaseResources()
            if (imagePaths != null || imageUrls != null) {
                showKeynote(keynote, imagePaths, imageUrls)
            }
        }
    }

    /**
     * Errors while disposing are ignored. It drops the bitmap and drawable and closes the pipeline
     * reference.
     */
    private fun releaseResources() {
        disposable?.run {
            try {
                dispose()
            } catch (ignore: Exception) {
            }
            disposable = null
        }
        this.bitmap = null
        setImageDrawable(null)
        drawable = null
        CloseableReference.closeSafely(bitmapReference)
    }

    /**
     * Frees display resources but keeps the paths, so the next size change can show the keynote
     * again.
     */
    fun clear() {
        releaseResources()
    }

    /**
     * Forgets the content so onSizeChanged no longer replays it; it does not release the shown
     * image.
     */
    fun reset() {
        this.imagePaths = null
        this.imageUrls = null
        ProviderLogger.logger.log("KeynoteImageView reset")
    }


    companion object

    /**
     * Times are in milliseconds; failure codes are those listed at notifyFailure.
     */
    interface RenderListener {
        fun onRendered(showCostTime: Long, renderCostTime: Long)
        fun onFailure(errorCode: Int, extra: Throwable?)
    }
}
