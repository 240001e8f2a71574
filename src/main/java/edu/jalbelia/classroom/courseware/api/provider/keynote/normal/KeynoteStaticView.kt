/*
 * Displays one static courseware page. showKeynote records the page and, once onSizeChanged has
 * given a nonzero size, takes one of two paths. With the image pipeline enabled, renderImage loads
 * a bitmap and scaleToLayout fits it into the layout rectangle. Otherwise loadPageFile fetches the
 * page file, and renderFile either decodes it on an io thread or passes it to a Renderer that
 * draws into a shared PageDrawable. Each asynchronous result is compared with the current
 * keynotePage, so results for a replaced page are not shown, and a size change releases the
 * buffers and renders the current page again.
 */
package edu.jalbelia.classroom.courseware.api.provider.keynote.normal

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.bytedance.common.utility.Logger
import com.edu.android.render.page.LowMemoryRenderer
import com.edu.android.render.page.PageDrawable
import com.edu.android.render.page.Renderer
import com.facebook.common.references.CloseableReference

import edu.jalbelia.classroom.base.report.EventReporter
import edu.jalbelia.classroom.base.sdkmonitor.MonitorReporter
import edu.jalbelia.classroom.base.sdkmonitor.SdkMonitor
import edu.jalbelia.classroom.base.settings.SettingsProvider
import edu.jalbelia.classroom.base.utils.CallbackWrapper
import edu.jalbelia.classroom.base.utils.PageBlankDetector
import edu.jalbelia.classroom.courseware.api.imagepipeline.ImagePipelineHelper
import edu.jalbelia.classroom.courseware.api.provider.ProviderLogger
import edu.jalbelia.classroom.courseware.api.provider.entity.KeynotePage
import edu.jalbelia.classroom.courseware.api.provider.keynote.KeynoteBitmapScaler
import edu.jalbelia.classroom.courseware.api.provider.keynote.KeynoteFileType
import edu.jalbelia.classroom.courseware.api.provider.keynote.KeynoteLayoutUtils
import edu.jalbelia.classroom.courseware.api.provider.keynote.KeynoteView
import edu.jalbelia.classroom.courseware.api.provider.keynote.normal.download.FileDownloadListener
import edu.jalbelia.classroom.courseware.api.provider.keynote.normal.monitor.BlankPageTracer
import edu.jalbelia.classroom.courseware.api.provider.keynote.trace.KeynoteTimer
import edu.jalbelia.classroom.courseware.api.provider.keynote.trace.KeynoteTracer
import edu.drariza.page.FileLayout

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap

import kotlin.jvm.JvmOverloads

import org.json.JSONObject

@SuppressLint("AppCompatCustomView")
class KeynoteStaticView @JvmOverloads constructor(
        context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, set, defStyleAttr) {

    /**
     * The page being shown. showPage sets it even when rendering is deferred, and every async
     * callback compares against it by equality to drop results for an older page.
     */
    var keynotePage: KeynotePage? = null
        private set
    /**
     * Listener used by showKeynote and by the re-render after a size change.
     */
    private var keynoteViewListener: KeynoteView.KeynoteViewListener? = null

    /**
     * View size in pixels, written only in onSizeChanged; while either is 0, showPage stores the
     * page but renders nothing.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Listener of the most recent file load, replaced on every loadPageFile call, including
     * retries.
     */
    private var renderCallback: FileDownloadListener? = null

    /**
     * Drawable wrapping cachedBitmap that the file path draws into; both are created lazily in
     * renderFile and dropped in releaseResources.
     */
    private var pageDrawable: PageDrawable? = null
    private var cachedBitmap: Bitmap? = null
    /**
     * Set when a load starts and cleared when its success or error callback arrives.
     */
    private var rendering = false

    /**
     * Subscription of the current pipeline load or file decode; disposed before a new one starts
     * and on release.
     */
    private var renderDisposable: Disposable? = null

    /**
     * Reused view-sized output of scaleToLayout, shared by every pipeline page until the size
     * changes.
     */
    private var scaledBitmap: Bitmap? = null

    /**
     * Canvas bound to scaledBitmap, recreated together with it.
     */
    private var drawCanvas: Canvas? = null

    /**
     * Pipeline reference for the page currently shown; kept until the next page or
     * releaseResources passes it to CloseableReference.c.
     */
    private var imageRef: CloseableReference<Bitmap>? = null

    fun getKeynoteViewListener(): KeynoteView.KeynoteViewListener? {
        return this.keynoteViewListener
    }

    fun setKeynoteViewListener(keynoteViewListener: KeynoteView.KeynoteViewListener?) {
        this.keynoteViewListener = keynoteViewListener
    }

    fun showKeynote(page: KeynotePage?, from: String) {
        showPage(page, this.keynoteViewListener, from)
    }

    private fun showPage(
        page: KeynotePage?,
        listener: KeynoteView.KeynoteViewListener?,
        from: String
    ) {
        // Stored before the size check so that onSizeChanged can show this page once the view is
        // laid out.
        keynotePage = page
        if (viewWidth == 0 || viewHeight == 0) {
            ProviderLogger.log("KeynoteStaticView showKeynote terminal by width|height=0")
            return
        }
        KeynoteTracer.onShowKeynote(from)
        // A null page is reported with code -1, but only after the size check; with no size yet it
        // is stored silently.
        if (page == null) {
            reportError(null, listener, -1, NullPointerException("page is null"))
            return
        }
        ProviderLogger.log("KeynoteStaticView: showKeynote page_id:" + page.pageId)
        // ImagePipelineHelper.isEnabled picks the path for every page, including re-renders after
        // a resize.
        if (ImagePipelineHelper.isEnabled()) {
            renderImage(page, listener)
        } else {
            // The cached file is used only when the page allows caching and its file is not marked
            // invalid; the first attempt never asks for maxPixels.
            loadPageFile(
                page,
                page.cacheEnabled && !KeynoteNormalHelper.isPageFileInvalid(page),
                false,
                listener
            )
        }
    }

    private fun renderImage(
        page: KeynotePage,
        listener: KeynoteView.KeynoteViewListener?
    ) {
        SdkMonitor.onRenderStart()
        val startTime = SystemClock.uptimeMillis()
        rendering = true
        // Read from the field, which showPage has just set to page; both ids default to empty
        // strings when null.
        val keynoteId = keynotePage?.keynoteId ?: ""
        val srcKey = keynotePage?.srcKey ?: ""
        // Label for the load's reporting, chosen by whether KeynoteTracer still counts this as the
        // first render.
        val reportSource =
            if (KeynoteTracer.isFirstRender()) "courseware_first" else "courseware_other"
        // Disposing the previous subscription keeps a slower load of an earlier page from being
        // delivered after this one.
        renderDisposable?.dispose()
        renderDisposable = ImagePipelineHelper.loadBitmap(
            keynoteId, srcKey, viewWidth, viewHeight,
            keynotePage?.keynoteId, keynotePage?.extraKey,
            reportSource
        ).subscribe(
            {
                rendering = false
                // If another page was requested meanwhile, the reference is passed to
                // CloseableReference.c instead of being shown.
                if (page == keynotePage) {
                    setPageBitmap(page, it)
                    showView()
                    val costTime = SystemClock.uptimeMillis() - startTime
                    KeynoteTracer.onRenderSuccess(page.pageId, costTime)

                    // The pipeline path records its time under type 4, separate from the file
                    // types that renderFile records.
                    KeynoteTimer.recordRenderTime(4, costTime)
                    // Both cost arguments get the same time, measured from the start of
                    // renderImage.
                    listener?.onRenderSuccess(page.pageId, costTime, costTime)
                    BlankPageTracer.onPageLoaded(page.pageId, true)
                    ProviderLogger.log("KeynoteStaticView: onRendered success valid pageNum: " + page.pageNum + " time:" + costTime)
                } else {
                    ProviderLogger.log("KeynoteStaticView: onRendered success invalid pageNum: " + page?.pageNum)
                    CloseableReference.c(it)
                }

            },
            {
                rendering = false
                // Failures of a stale page are dropped; for the current page they are reported
                // with code 1.
                if (page == keynotePage) {
                    reportError(
                        page,
                        listener,
                        1,
                        it
                    )
                }
            }
        )
    }

    private fun setPageBitmap(page: KeynotePage?, resource: CloseableReference<Bitmap>) {
        val newBitmap = resource.a()
        val fileLayout =
            KeynoteLayoutUtils.parseLayout(page?.layoutData)
        // With a valid layout this is the shared scaledBitmap, so each new page is redrawn into
        // the bitmap already on screen.
        val scaledBitmap = scaleToLayout(newBitmap, fileLayout)
        setImageBitmap(scaledBitmap)
        // The new resource is kept in imageRef until the next page or releaseResources hands it to
        // CloseableReference.c.
        CloseableReference.c(imageRef)
        imageRef = resource
    }

    private fun scaleToLayout(bitmap: Bitmap, layout: FileLayout?): Bitmap {
        // Without a valid layout the pipeline bitmap is shown as is, at its own size.
        if (!KeynoteLayoutUtils.isValid(layout)) return bitmap
        try {
            // Rectangle inside the view that the whole source is stretched into; parts outside it
            // stay white.
            val rect = getDestRect(layout)

            // 1. 初始化或重新初始化缓存 (首次、已回收或宽高变化时)
            val config = Bitmap.Config.RGB_565 // 使用 RGB_565 节省一半内存
            // Example: on a 1920x1080 view the buffer is allocated once and reused for every page
            // until a resize makes the sizes differ.
            if (scaledBitmap == null ||
                scaledBitmap?.isRecycled == true ||
                scaledBitmap?.width != viewWidth ||
                scaledBitmap?.height != viewHeight
            ) {

                scaledBitmap = Bitmap.createBitmap(viewWidth, viewHeight, config)
                drawCanvas = Canvas(scaledBitmap!!)
                // 2. 绑定位图过滤 Filter（开启位图过滤，关闭抖动）
                drawCanvas?.drawFilter = PaintFlagsDrawFilter(
                    Paint.DITHER_FLAG,
                    Paint.FILTER_BITMAP_FLAG
                )
            }

            // 3. 清空画布背景 (防止重用时叠加上一帧)
            drawCanvas?.drawColor(Color.WHITE)

            // 4. 绘制并缩放 (复用位图)
            // paint 使用默认即可，因为 Filter 已控制位图过滤
            drawCanvas?.drawBitmap(bitmap, null, rect, null)

            return scaledBitmap ?: bitmap
        } catch (e: Exception) {
            return bitmap
        }
    }

    private fun loadPageFile(
        page: KeynotePage?,
        useCache: Boolean,
        maxPixels: Boolean,
        listener: KeynoteView.KeynoteViewListener?
    ) {
        SdkMonitor.onRenderStart()
        val startTime = SystemClock.uptimeMillis()
        rendering = true
        // The listener captures page, startTime and maxPixels of this attempt, so a late answer
        // still checks its own page against keynotePage.
        renderCallback = object :
            FileDownloadListener {
            override fun onSuccess(file: File?, fileType: Int, time: Long) {
                ProviderLogger.trace("KeynoteStaticView success ")
                rendering = false
                if (page == keynotePage) {
                    renderFile(
                        page,
                        file!!.absolutePath,
                        fileType,
                        listener,
                        startTime,
                        maxPixels
                    )
                }
                // Recorded for every success, including pages that are no longer current.
                BlankPageTracer.onPageLoaded(page?.pageId, true)
            }

            override fun onError(t: Throwable?) {
                ProviderLogger.trace("KeynoteStaticView onError ")
                rendering = false
                if (page == keynotePage) {
                    // Load failures use code 1, as in renderImage.
                    reportError(page, listener, 1, t)
                }
            }
        }
        // useCache and maxPixels are passed through unchanged; the retries in renderFile call back
        // here with different values.
        KeynoteNormalHelper.loadPage(
            page,
            useCache,
            maxPixels,
            CallbackWrapper.wrap(renderCallback)
        )
    }

    private fun renderFile(
        page: KeynotePage?,
        filepath: String,
        @KeynoteFileType fileType: Int,
        listener: KeynoteView.KeynoteViewListener?,
        startTime: Long,
        maxPixels: Boolean
    ) {
        try {
            val extra = JSONObject()
            extra.put("render_type", fileType)
            EventReporter.reportEvent("courseware", "renderPDF", extra, null, null, null)
        } catch (t: Exception) {
            // 埋点失败不影响渲染
        }

        val render =
            KeynoteNormalHelper.getRenderer()

        // The render target is allocated once per view size; releaseResources clears it, so the
        // next render after a resize allocates at the new size. LowMemoryRenderer gets RGB_565,
        // which uses half the bytes per pixel of ARGB_8888.
        if (cachedBitmap == null || cachedBitmap!!.isRecycled) {
            try {
                val internalConfig = if (render is LowMemoryRenderer) {
                    Bitmap.Config.RGB_565
                } else {
                    Bitmap.Config.ARGB_8888
                }
                cachedBitmap = Bitmap.createBitmap(viewWidth, viewHeight, internalConfig)
                pageDrawable = PageDrawable(resources, cachedBitmap)
                super.setImageDrawable(pageDrawable)
            } catch (e: Throwable) {
                System.gc()
                reportError(
                    page,
                    listener,
                    3,
                    e
                )
                return
            }
        }
        val renderStartTime = SystemClock.uptimeMillis()
        // For fileType 1 the renderer gets a zero-based index, so pageNum 5 becomes 4; every other
        // type uses 0.
        val pageIndex: Int = if (fileType == 1) {
            page!!.pageNum - 1
        } else {
            0
        }
        val callback: Renderer.RenderCallback =
            object : Renderer.RenderCallback {
                override fun onRendered(pageNum: Int) {
                    // totalCostTime runs from the start of loadPageFile and so includes loading;
                    // costTime covers only this render.
                    val totalCostTime = SystemClock.uptimeMillis() - startTime
                    val costTime = SystemClock.uptimeMillis() - renderStartTime
                    if (page == keynotePage) {
                        listener?.onRenderSuccess(page!!.pageId, totalCostTime, costTime)
                        KeynoteTracer.onRenderSuccess(page!!.pageId, totalCostTime)
                        KeynoteTimer.recordRenderTime(fileType, totalCostTime)
                        showView()
                        postInvalidate()
                    }
                    // Logging and the blank-page check run even for a stale page.
                    ProviderLogger.log("KeynoteStaticView: onRendered success keynote pageNum: " + page!!.pageNum + " cost time:" + costTime + " fileType: " + fileType)
                    checkBlankPage()
                }

                override fun onError(t: Throwable) {
                    ProviderLogger.log("KeynoteStaticView: onRendered error keynote is current page:" + (page == keynotePage) + "pageNum: " + page!!.pageNum + "  fileType: " + fileType)
                    if (page == keynotePage) {
                        // For fileType 1 a render failure triggers a fresh load that bypasses the
                        // cache; other types report code 2.
                        if (fileType == 1) {
                            loadPageFile(page, false, false, listener)
                        } else {
                            reportError(
                                page,
                                listener,
                                2,
                                t
                            )
                        }
                    }
                }
            }
        // Types 2 and 3 are decoded as bitmaps on Schedulers.io() and drawn into pageDrawable; all
        // other types go to the Renderer.
        if (fileType == 3 || fileType == 2) {
            renderDisposable?.dispose()
            val layout: FileLayout? =
                KeynoteLayoutUtils.parseLayout(page!!.layoutData)
            renderDisposable = Single.create<Bitmap> {
                val scaleBitmap =
                    SettingsProvider.getSettings().coursewareSettings().enableScaleBitmap()
                ProviderLogger.log("KeynoteStaticView scaleBitmap:" + scaleBitmap + " isValid:" + KeynoteLayoutUtils.isValid(layout))
                val bitmap = if (scaleBitmap) {
                    KeynoteBitmapScaler.decodeScaled(
                        filepath,
                        viewWidth,
                        viewHeight
                    )
                } else {
                    BitmapFactory.decodeFile(filepath)
                }
                reportBitmapRatio(bitmap)
                if (Logger.debug()) {
                    Logger.d(
                        TAG,
                        "render bitmap?.byteCount:" + bitmap?.byteCount
                    )
                }
                // A failed decode becomes an error so that it takes the failure handling below.
                if (bitmap != null) {
                    it.onSuccess(bitmap)
                } else {
                    it.onError(
                        Exception(
                            "Sample bitmap is null"
                        )
                    )
                }
            }.subscribeOn(Schedulers.io()).a(
                AndroidSchedulers.mainThread()
            ).subscribe(
                {
                    if (page == keynotePage) {
                        // The decoded bitmap is placed in the layout rectangle, or in the full
                        // view when the layout is invalid.
                        val computeDestRect = getDestRect(layout)
                        pageDrawable!!.updateBitmap(it, computeDestRect)
                    }
                    // Called for stale pages too; onRendered does its own page check.
                    callback.onRendered(0)
                },
                Consumer<Throwable> {
                    // Trace for type 2: the first decode failure reports issue 9 with the path and
                    // whether the file exists, invalidates the stored file and reloads without
                    // cache and with maxPixels true. If that decode also fails, maxPixels is true,
                    // so callback.onError reports code 2.
                    if (fileType == 2) {
                        try {
                            val file = File(filepath)
                            val exists = file.exists()
                            val extra = HashMap<String, Any>()
                            extra["path"] = filepath
                            extra["file_exist"] = exists
                            EventReporter.reportIssue(9, extra)
                            KeynoteNormalHelper.invalidatePageFile(page.fileId, page.pageId)
                            if (page == keynotePage) {
                                // A file reloaded with maxPixels that still fails is reported.
                                if (maxPixels) callback.onError(it) else loadPageFile(page, false, true, listener)
                            }
                        } catch (e: Throwable) {
                            // If the reporting or invalidation itself throws, the failure goes
                            // straight to onError.
                            callback.onError(it)
                        }
                    } else {
                        if (fileType == 3) {
                            // Type 3 failures are reported to KeynoteNormalHelper and then end as
                            // code 2, with no reload.
                            KeynoteNormalHelper.reportPageFileError(page.fileId, page.pageId)
                        }
                        callback.onError(it)
                    }
                }
            )
        } else {
            // The Renderer draws into pageDrawable and answers through callback.
            render.render(filepath, pageIndex, pageDrawable, callback)
        }
    }

    private fun checkBlankPage() {
        // Posted so the check runs after the current callback returns. A result is reported as 0
        // or 1 by BlankCheckResultConsumer, and errors go to BlankCheckErrorConsumer.
        post {
            PageBlankDetector.checkPageBlank(this).subscribe(BlankCheckResultConsumer, BlankCheckErrorConsumer)
        }
    }

    private fun reportBitmapRatio(bitmap: Bitmap?) {
        if (bitmap == null) return
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val screenWidth = width
        val screenHeight = height
        // Ratio is view height per bitmap height in percent, using the laid-out height rather than
        // viewHeight: a 1080 view with a 2160 bitmap gives 50.
        val ratio = (screenHeight * 100f / bitmapHeight).toInt()
        MonitorReporter.monitorEvent(
            "classroom_courseware_service",
            JSONObject().put("static_courseware_bitmap_screen_ratio", ratio),
            null,
            null
        )
        ProviderLogger.logEvent(
            "KeynoteStaticView", Bundle().apply {
                putInt("ratio", ratio)
                putInt("bitmapWidth", bitmapWidth)
                putInt("bitmapHeight", bitmapHeight)
                putInt("screenWidth", screenWidth)
                putInt("screenHeight", screenHeight)
            })
    }

    private fun getDestRect(layout: FileLayout?): Rect {
        // Only a valid layout reaches getLayoutRect, which relies on that to dereference it.
        return if (KeynoteLayoutUtils.isValid(layout)) {
            getLayoutRect(layout)
        } else {
            getNormalDestRect()
        }
    }

    private fun getLayoutRect(layout: FileLayout?): Rect {
        // Layout values are fractions of the view: left and top are offsets from the left and top
        // edges, while right and bottom are margins from the opposite edges. Example on 1000x800
        // with left 0.125, right 0.25, top 0.125 and bottom 0.25: Rect(125, 100, 750, 600).
        val left = clampSize((viewWidth * layout!!.left).toInt(), 0, viewWidth)
        val top = clampSize((viewHeight * layout.top).toInt(), 0, viewHeight)
        // Using left and top as lower bounds keeps the rectangle from inverting: if right would
        // fall below left it becomes left, giving zero width.
        val right = clampSize(
            (viewWidth * (1 - layout.right)).toInt(),
            left, viewWidth
        )

        val bottom = clampSize(
            (viewHeight * (1 - layout.bottom)).toInt(),
            top, viewHeight
        )
        return Rect(left, top, right, bottom)
    }

    /**
     * Clamps size into start..end: clampSize(-5, 0, 1000) is 0 and clampSize(1200, 0, 1000) is
     * 1000.
     */
    fun clampSize(size: Int, start: Int, end: Int): Int {
        if (size >= start) {
            return Math.min(size, end)
        }
        return start
    }

    private fun getNormalDestRect(): Rect {
        return Rect(0, 0, viewWidth, viewHeight)
    }

    private fun reportError(
        page: KeynotePage?,
        listener: KeynoteView.KeynoteViewListener?,
        errorCode: Int,
        throwable: Throwable?
    ) {
        // Without a listener nothing is recorded, not even the tracer entry. Codes used: -1 null
        // page, 1 load failure, 2 render or decode failure, 3 render-target allocation failure.
        if (listener != null) {
            val pageId = page?.pageId
            listener.onRenderError(pageId, errorCode, throwable)
            KeynoteTracer.onRenderError(pageId, errorCode, throwable)
        }
    }

    private fun showView() {
        visibility = View.VISIBLE
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        ProviderLogger.log("KeynoteStaticView: onSizeChanged   w:$w h:$h keynotePage:$keynotePage")
        // A size change while the activity is finishing is ignored, and the old size is kept.
        if (context is Activity && (context as Activity).isFinishing) {
            return
        }
        viewWidth = w
        viewHeight = h

        // Drops the buffers sized for the old dimensions before re-rendering.
        releaseResources()

        post {
            applySize(h, oldh)
        }
        // The current page is shown again at the new size, with an empty source label.
        keynotePage?.let {
            showPage(it, keynoteViewListener, "")
        }
    }

    private fun applySize(height: Int, oldHeight: Int) {
    }

    private fun releaseResources() {
        // Disposing stops a pending pipeline load or decode from delivering into the cleared
        // drawable.
        renderDisposable?.dispose()
        renderDisposable = null

        // Clearing cachedBitmap makes renderFile allocate a new target at the current size.
        cachedBitmap = null
        super.setImageDrawable(null)
        pageDrawable = null
        CloseableReference.c(imageRef)
    }

    /**
     * Releases drawing resources but keeps keynotePage, so a later resize renders it again.
     */
    fun reset() {
        releaseResources()
    }

    fun clearPageState() {
        // With no current page, callbacks still in flight fail their page check and are dropped,
        // and a later resize shows nothing.
        keynotePage = null
    }

    companion object {
        private const val TAG = "KeynoteStaticView"
    }
}
