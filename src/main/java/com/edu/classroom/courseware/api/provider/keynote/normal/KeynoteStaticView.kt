/*
 * An image view that shows one keynote page as a bitmap fetched through CoursewarePipeline.
 * showKeynote records the page and, once the view has a nonzero size, starts a fetch. The result
 * is applied only if that page is still current, and is drawn inside the layout's padding rect
 * when there is padding. Reporting, a preload of the page and a blank-page check follow.
 * onSizeChanged stores the new size, clears the image and pending fetch, and renders the
 * remembered page again, so a page set before layout is drawn once a size arrives.
 */
package com.edu.classroom.courseware.api.provider.keynote.normal

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.edu.android.pdf.PageDrawable
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.utils.BlankBitmapDetector
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.FileLayoutUtils
import com.edu.classroom.courseware.api.provider.keynote.KeynoteView.KeynoteViewListener
import com.edu.classroom.courseware.api.provider.keynote.monitor.CoursewareShowReporter
import com.edu.classroom.courseware.api.provider.keynote.monitor.RenderTimeReporter
import com.edu.classroom.courseware.api.provider.keynote.normal.preload.KeynotePreloadManager
import com.facebook.common.references.CloseableReference
import edu.drariza.page.FileLayout
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.json.JSONObject

@SuppressLint("AppCompatCustomView")
class KeynoteStaticView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
	private var renderer: PageDrawable? = null
	private var bitmap: Bitmap? = null
	var keynotePage: KeynotePage? = null
		private set
	/**
	 * Render size from onSizeChanged, zero until the first call; inside this class these fields
	 * shadow the View size getters, and renderPage does nothing while either is zero.
	 */
	private var width: Int = 0
	private var height: Int = 0
	private var loading = false
	private var disposable: Disposable? = null

	/**
	 * Reused target for padded pages; it is recreated only when missing, recycled, or not width x
	 * height, so each padded page overwrites the same bitmap.
	 */
	private var cacheBitmap: Bitmap? = null
	private var cacheCanvas: Canvas? = null

	/**
	 * Keeps the pipeline reference to the bitmap on screen so it stays alive while shown; it is
	 * closed when a new one replaces it or on release.
	 */
	private var bitmapRef: CloseableReference<Bitmap>? = null


	var keynoteViewListener: KeynoteViewListener? = null

	fun showKeynote(page: KeynotePage?, from: String) {
		renderPage(page, keynoteViewListener, from)
	}


	/**
	 * keynotePage is stored before the size check, so a page given while the size is zero is kept
	 * and rendered later from onSizeChanged. A null page, once sized, is reported with error
	 * source -1.
	 */
	private fun renderPage(page: KeynotePage?, listener: KeynoteViewListener?, from: String) {
		keynotePage = page
		if (width == 0 || height == 0) {
			CoursewareLogger.i("KeynoteStaticView showKeynote terminal by width|height=0")
			return
		}
		CoursewareShowReporter.reportShowBegin(from)
		if (page == null) {
			notifyError(null, listener, -1, NullPointerException("page is null"))
			return
		}
		CoursewareLogger.i("KeynoteStaticView: showKeynote page_id:${page.pageId}")
		loadAndRender(page, listener)
	}

	/**
	 * The previous fetch is disposed first, so at most one subscription updates this view. The
	 * first two addresses fall back to empty strings, while the later arguments pass the nullable
	 * values unchanged.
	 */
	private fun loadAndRender(page: KeynotePage?, listener: KeynoteViewListener?) {
		QualityMonitor.reportPreCoursewareDuration()
		val start = SystemClock.uptimeMillis()
		loading = true
		val pageWebpAddr = keynotePage?.pageWebpAddr ?: ""
		val pageAddr = keynotePage?.pageAddr ?: ""

		// The label depends on whether CoursewareShowReporter still treats this as the first page
		// shown.
		val renderType = if (CoursewareShowReporter.isFirstPage()) "courseware_first"
		else "courseware_other"
		disposable?.dispose()
		disposable = CoursewarePipeline.fetchKeynoteImage(
			pageWebpAddr,
			pageAddr,
			width,
			height,
			keynotePage?.pageWebpAddr,
			keynotePage?.pageBkAddr,
			renderType
		)
			.subscribe(
				{
					loading = false
					// page is the argument captured when this fetch began; if keynotePage has
					// changed since, the result is stale and its reference is closed instead of
					// shown.
					if (page == keynotePage) {//有效page
						applyRenderedBitmap(page, it)
						makeVisible()
						// Measured from before the fetch, e.g. start at 1000 ms and callback at
						// 1350 ms gives 350, which onProgress receives as both values.
						val duration = SystemClock.uptimeMillis() - start
						CoursewareShowReporter.reportShowEnd(page!!.pageId, duration)
						RenderTimeReporter.reportRenderTime(
							4,
							duration
						)
						listener?.onProgress(page.pageId, duration, duration)
						KeynotePreloadManager.preloadCurrentPage(page.pageId, true)
						checkBlankPage()
						CoursewareLogger.i("KeynoteStaticView: onRendered success valid pageNum: ${page.pageNum} time:$duration")
					} else {//无效page
						CloseableReference.closeSafely(it)
						CoursewareLogger.i("KeynoteStaticView: onRendered success invalid pageNum: ${page?.pageNum}")
					}
				},
				{
					loading = false
					// Errors for a page that is no longer current are dropped without telling the
					// listener.
					if (page == keynotePage) {//有效page
						notifyError(page, listener, 1, it)
					}
				}
			)
	}

	/**
	 * The new image is set before the previous reference is closed, so the old bitmap is never
	 * released while it is still displayed.
	 */
	private fun applyRenderedBitmap(page: KeynotePage?, ref: CloseableReference<Bitmap>) {
		val bitmap = ref.get()
		val layout = FileLayoutUtils.decodeLayout(page?.layout)
		setImageBitmap(layoutBitmap(bitmap, layout))
		reportBitmapRatio(bitmap)
		CloseableReference.closeSafely(bitmapRef)
		bitmapRef = ref
	}

	/**
	 * Without padding the fetched bitmap is shown as is. With padding it is scaled into the inset
	 * rect on a white width x height bitmap. Any exception here falls back to the unpadded bitmap.
	 */
	private fun layoutBitmap(bitmap: Bitmap, layout: FileLayout?): Bitmap {
		if (!FileLayoutUtils.hasPadding(layout)) {
			return bitmap
		}
		try {
			val destRect = getDestRect(layout)
			val config = Bitmap.Config.RGB_565
			if (cacheBitmap == null || cacheBitmap!!.isRecycled || cacheBitmap!!.width != width || cacheBitmap!!.height != height) {
				cacheBitmap = Bitmap.createBitmap(width, height, config)
				cacheCanvas = Canvas(cacheBitmap!!)
				cacheCanvas!!.drawFilter = PaintFlagsDrawFilter(4, 2)//用于图片采样
			}
			cacheCanvas!!.drawColor(Color.WHITE)//背景要画白色
			cacheCanvas!!.drawBitmap(bitmap, null, destRect, null)
			return cacheBitmap!!
		} catch (e: Exception) {
			return bitmap
		}
	}

	private fun checkBlankPage() {
		// Posted to the view's message queue, so detection starts after the current result
		// callback has finished; its outcome only feeds monitoring.
		post {
			BlankBitmapDetector.detectBlankAsync(this)
				.subscribe(BlankCheckConsumer, BlankCheckErrorConsumer)
		}
	}

	private fun reportBitmapRatio(bitmap: Bitmap?) {
		if (bitmap == null) {
			return
		}
		val bitmapWidth = bitmap.width
		val bitmapHeight = bitmap.height
		// the view's own size, not the cached render size
		val screenWidth = getWidth()
		val screenHeight = getHeight()
		// Percent of view height to bitmap height, truncated: a 1080 px view over a 720 px bitmap
		// gives 150.
		val ratio = ((screenHeight * 100f) / bitmapHeight).toInt()
		val reporter = JSONObject().put("static_courseware_bitmap_screen_ratio", ratio)
		MonitorReporter.monitorEvent("classroom_courseware_service", reporter, null, null)
		CoursewareLogger.i("KeynoteStaticView", Bundle().apply {
			putInt("ratio", ratio)
			putInt("bitmapWidth", bitmapWidth)
			putInt("bitmapHeight", bitmapHeight)
			putInt("screenWidth", screenWidth)
			putInt("screenHeight", screenHeight)
		})
	}

	private fun getDestRect(layout: FileLayout?): Rect {
		return if (FileLayoutUtils.hasPadding(layout)) {
			getLayoutRect(layout)
		} else {
			getNormalDestRect()
		}
	}

	/**
	 * Layout values are fractions inset from each edge. With width 1000, left 0.1 and right 0.2, l
	 * = 100 and r = clamp(800, 100, 1000) = 800. Clamping r and b to at least l and t keeps the
	 * rect from inverting. Only reached after hasPadding is true; a failed assertion is caught in
	 * layoutBitmap.
	 */
	private fun getLayoutRect(layout: FileLayout?): Rect {
		val l = clamp((width * layout!!.left!!).toInt(), 0, width)
		val t = clamp((height * layout.top!!).toInt(), 0, height)
		val r = clamp((width * (1 - layout.right!!)).toInt(), l, width)
		val b = clamp((height * (1 - layout.bottom!!)).toInt(), t, height)
		return Rect(l, t, r,b)
	}

	/**
	 * e.g. clamp(-5, 0, 100) = 0 and clamp(150, 0, 100) = 100; a value below min always yields
	 * min.
	 */
	fun clamp(`val`: Int, min: Int, max: Int): Int {
		return if (`val` >= min) Math.min(`val`, max) else min
	}

	private fun getNormalDestRect() : Rect {
		return Rect(0, 0, width, height)
	}

    private fun onSizeSettled(w: Int, h: Int) {
    }

	private fun notifyError(
		page: KeynotePage?,
		listener: KeynoteViewListener?,
		source: Int,
		t: Throwable?
	) {
		// The failure report is tied to the listener: with no listener set, nothing is reported at
		// all.
		if (listener != null) {
			val pageId = page?.pageId
			listener.onError(pageId, source, t)
			CoursewareShowReporter.reportShowFailure(pageId, source, t)
		}
	}

	private fun makeVisible() {
		this.visibility = View.VISIBLE
	}


	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
		CoursewareLogger.i("KeynoteStaticView: onSizeChanged   w:$w h:$h keynotePage:$keynotePage")
		// A finishing activity skips the update, leaving the stored size and current image
		// untouched.
		if (context is Activity && (context as Activity).isFinishing) {
			return
		}
		width = w
		height = h
		// Clearing first keeps the bitmap made for the old size off screen while the new one
		// loads; the re-render passes an empty from label.
		release()
		post { onSizeSettled(h, oldh) }
		keynotePage?.let {
			renderPage(it, keynoteViewListener, "")
		}
	}

	/**
	 * keynotePage is kept, so a later size change can render it again; clearKeynotePage is what
	 * drops it.
	 */
	private fun release() {
		disposable?.dispose()
		disposable = null
		bitmap = null
		setImageDrawable(null)
		renderer = null
		CloseableReference.closeSafely(bitmapRef)
	}

	fun reset() {
		release()
	}

	fun clearKeynotePage() {
		this.keynotePage = null
	}

	companion object

	/**
	 * Reports status 1 when the detector returns false and 0 when it returns true.
	 */
	private object BlankCheckConsumer : Consumer<Boolean> {
		override fun accept(t: Boolean) {
			reportBlankStatus(t)
		}

		private fun reportBlankStatus(isValid: Boolean) {
			val status = if (!isValid) 1 else 0
			val reporter = JSONObject().put("static_courseware_page_black_detection", status)
			MonitorReporter.monitorEvent("classroom_courseware_service", reporter, null, null)
			CoursewareLogger.i("KeynoteStaticView", Bundle().apply {
				putInt("status", status)
			})
		}
	}

	/**
	 * Supplying an error consumer means a failed detection ends the subscription without RxJava
	 * raising an unhandled-error exception.
	 */
	private object BlankCheckErrorConsumer : Consumer<Throwable> {
		override fun accept(t: Throwable) {
			handleError(t)
		}

		private fun handleError(t: Throwable) {

		}
	}

}
