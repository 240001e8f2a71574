/*
 * Takes screenshots of a view as bitmaps, and can save them as JPEG files in the cache directory
 * and in the system album. doViewShot2 runs every capture on the main thread. With an Activity
 * context on API 26+ it copies window pixels with PixelCopy; otherwise, or when PixelCopy fails,
 * it renders the view's drawing cache. Before a drawing-cache render, TextureViews are covered by
 * ImageViews showing their current content, and so are BitmapCallback views when the courseware
 * setting is on; these overlays are removed again after the render. Each capture ends in a
 * (bitmap, code) pair, where code 0 means success, and is reported with its duration to
 * MonitorReporter.
 */
package com.edu.classroom.base.utils

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.provider.MediaStore
import android.view.PixelCopy
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.settings.CoreSettingsManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object ScreenShotUtils {

    /**
     * Overlay chain of the latest drawing-cache capture that is still waiting for web-view
     * bitmaps. A new capture disposes it, and DisposeAction sets it back to null once the chain
     * ends.
     */
    private var screenShotDisposable: Disposable? = null

    /**
     * Read from settings on each access; when true, BitmapCallback views are asked for their own
     * bitmap before a drawing-cache render.
     */
    private val isCoursewareEnabled: Boolean
        get() = CoreSettingsManager.getSettings().coursewareSettings()!!.newScreenShotWay

    /**
     * Seconds each BitmapCallback request may take before its Observable fails with
     * TimeoutException; read on each access.
     */
    private val timeoutSeconds: Int
        get() = CoreSettingsManager.getSettings().coursewareSettings()!!.newScreenShotWayWaitTime

    fun captureBitmap(view: View, config: ScreenShotConfig? = null): Single<Bitmap?> {
        // The result code is dropped here; only the bitmap part of the pair reaches subscribers.
        return doViewShot2(view, config ?: ScreenShotConfig()).map(BitmapExtractor)
    }

    fun shotToFile(view: View, saveToAlbum: Boolean): Single<File?> {
        // keepOrigin = true keeps the view's full pixel size instead of shrinking it to fit
        // 1080x720.
        return doViewShot2(view, ScreenShotConfig(keepOrigin = true))
            .observeOn(Schedulers.io())
            .map {
                val context = view.context
                // Runs on the io scheduler after the capture, and the file is delivered back on
                // the main thread; the value is null when the bitmap is null or any save step
                // fails.
                saveImage(context, it.first, saveToAlbum)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Coroutine variant of the save step, for a bitmap the caller already has, run on
     * Dispatchers.IO.
     */
    suspend fun saveBitmapSuspend(context: Context, bitmap: Bitmap, saveToAlbum: Boolean): File? {
        return withContext(Dispatchers.IO) {
            saveImage(context, bitmap, saveToAlbum)
        }
    }

    private fun doViewShot2(view: View, config: ScreenShotConfig): Single<Pair<Bitmap?, Int>> {
        // subscribeOn(main thread) makes this create block, and so every view access below, run on
        // the main thread.
        return Single.create<Pair<Bitmap?, Int>> {
            val context = view.context
            if (context != null) {
                // Start time for the reported duration, which includes any wait for web-view
                // bitmaps and any fallback from PixelCopy.
                val start = SystemClock.elapsedRealtime()
                // Every capture path ends here with its code: 0 success, 1 invalid copy arguments,
                // 2 no window, 3 drawing-cache failure. The callback emits the pair and then
                // reports the code and the elapsed time.
                val result: (Bitmap?, Int) -> Unit = { bt: Bitmap?, result: Int ->
                    it.onSuccess(Pair(bt, result))
                    val end = SystemClock.elapsedRealtime()
                    reportResult(result, end - start)
                }
                // Copying pixels from a window needs API 26 and an Activity to get the window
                // from; all other cases use the drawing cache.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context is Activity) {
                    captureAboveOImpl(view, context, result, config)
                } else {
                    captureBelowOImpl(view, result, config)
                }
            } else {
                // Emitted directly without the result callback, so a missing context is not
                // reported to the monitor.
                it.onSuccess(Pair<Bitmap?, Int>(null, 1))
            }
        }.subscribeOn(AndroidSchedulers.mainThread())

    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun captureAboveOImpl(view: View, activity: Activity, suc: (Bitmap?, Int) -> Unit, config: ScreenShotConfig) {
        // >= O
        val window = activity.window
        if (window != null) {
            try {
                // The destination bitmap has the scaled size, and PixelCopy scales the view's
                // rectangle in the window into it. For example, a 2160x1080 view with no usable
                // scale gives 1080x540.
                val (nw, nh) = calculateSize(view.width, view.height, config)
                val bitmap = Bitmap.createBitmap(nw, nh, Bitmap.Config.ARGB_8888)
                val locations = IntArray(2)
                // PixelCopy works in window coordinates, so the view's position in the window sets
                // the source rectangle.
                view.getLocationInWindow(locations)
                // The listener runs through a Handler on the calling thread's looper, which is the
                // main thread here.
                PixelCopy.request(
                    window,
                        Rect(locations[0], locations[1], locations[0] + view.width, locations[1] + view.height),
                    bitmap,
                    PixelCopy.OnPixelCopyFinishedListener { result ->
                        ClassroomLogger.i("ScreenShotUtils getScreenShotFromViewAboveO OnPixelCopyFinishedListener, result=$result")
                        // A non-success result retries with the drawing-cache path, which then
                        // reports its own code.
                        if (result != PixelCopy.SUCCESS) {
                            // try viewBelowO
                            captureBelowOImpl(view, suc, config)
                        } else {
                            suc.invoke(bitmap, 0)
                        }
                    },
                        Handler()
                )
            } catch (ex: IllegalArgumentException) {
                // createBitmap throws this when the scaled width or height is zero, as for a view
                // that has not been laid out yet.
                suc.invoke(null, 1)
                ClassroomLogger.e("ScreenShotUtils getScreenShotFromViewAboveO failed", ex)
            }
        } else {
            // Code 2 means the activity has no window.
            suc.invoke(null, 2)
        }
    }

    // use DrawingCache
    private fun captureBelowOImpl(view: View, suc: (Bitmap?, Int) -> Unit, config: ScreenShotConfig) {
        try {
            // Disposing an earlier chain that is still waiting makes its doOnDispose run that
            // earlier render right away, with whatever overlays it has so far.
            screenShotDisposable?.dispose()
            val childViews = arrayListOf<View>()
            val obList = arrayListOf<Observable<Pair<View, Bitmap?>>>()
            // TextureView overlays are added now, synchronously; web-view bitmaps arrive later
            // through the Observables in obList.
            collectTargetViews(view, childViews, obList)
            val doViewShot: () -> Unit = {
                view.post {
                    val bitmap: Bitmap? = captureBelowOReal(view, config)
                    // Overlays are removed right after the render, so they only exist for the
                    // capture.
                    if (childViews.isNotEmpty()) {
                        restoreChildViews(view, childViews)
                    }
                    // A null drawing cache is reported as code 3.
                    suc.invoke(bitmap, if (bitmap != null) 0 else 3)
                }
                ClassroomLogger.i("ScreenShotUtils getScreenShotFromViewBelowO, doViewShot")
            }
            if (obList.isNotEmpty()) {
                // concatArray subscribes to one web-view request at a time, so each bitmap request
                // starts only after the previous one has completed.
                screenShotDisposable = Observable.concatArray(*obList.toTypedArray())
                    .doOnDispose { doViewShot() }
                    .doFinally(DisposeAction)
                    .subscribe(
                        {
                            ClassroomLogger.i("ScreenShotUtils getScreenShotFromViewBelowO, receive bitmap")
                            val bitmap = it.second
                            if (bitmap != null) {
                                // Each received bitmap covers its web view with an ImageView,
                                // which is tracked in childViews for removal after the render.
                                val showView = addImageView(it.first, bitmap)
                                showView?.let(childViews::add)
                            }
                        },
                        {
                            // A failed or timed-out request stops the chain, and the render
                            // proceeds with the overlays added so far.
                            doViewShot()
                            ClassroomLogger.e("ScreenShotUtils getScreenShotFromViewBelowO, replace view failed", it)
                            if (it is TimeoutException) {
                                reportGetBitmapResult(2)
                            }
                        },
                        {
                            doViewShot()
                            ClassroomLogger.i("ScreenShotUtils getScreenShotFromViewBelowO, replace view complete")
                        }
                    )
            } else {
                // There are no web views to wait for, so the render runs now with only the
                // TextureView overlays.
                doViewShot()
                ClassroomLogger.i("ScreenShotUtils getScreenShotFromViewBelowO, no need replace complete")
            }
        } catch (ex: Throwable) {
            // Code 3 means an exception was thrown while the overlays were being set up.
            suc.invoke(null, 3)
            ClassroomLogger.e("ScreenShotUtils getScreenShotFromViewBelowO failed", ex)
        }
    }

    fun captureBelowOReal(view: View, config: ScreenShotConfig): Bitmap? {
        try {
            val (nw, nh) = calculateSize(view.width, view.height, config)
            // Enabling the drawing cache makes drawingCache render the view into a bitmap; null is
            // returned when that yields nothing.
            view.isDrawingCacheEnabled = true
            val cache = view.drawingCache ?: return null
            // Copies the cache at the scaled size without filtering.
            val bitmap = Bitmap.createScaledBitmap(cache, nw, nh, false)
            view.isDrawingCacheEnabled = false
            return bitmap
        } catch (ex: Throwable) {
            ClassroomLogger.e("ScreenShotUtils getScreenShotFromViewBelowOReal failed", ex)
            return null
        }
    }


    private fun collectTargetViews(view: View, childViews: MutableList<View>, obList: MutableList<Observable<Pair<View, Bitmap?>>>) {
        if (view !is ViewGroup) {
            return
        }
        var i = 0
        while (i < view.childCount) {
            // i is advanced before the child is handled, so an ImageView that addTextureImageView
            // inserts at index+1 is the next child visited; it matches neither case.
            val childView = view.getChildAt(i++)
            // Hidden views get no overlay, but the recursion below still walks into their
            // children.
            if (childView.isShown) {
                when (childView) {
                    is TextureView -> addTextureImageView(childView)?.let { childViews.add(it) }
                    is BitmapCallback -> if (isCoursewareEnabled) captureWebView(childView)?.let { obList.add(it) }
                }
            }
            if (childView is ViewGroup) {
                collectTargetViews(childView, childViews, obList)
            }
        }
    }

    // 尝试从h5通过事件调用，获取bitmap
    private fun captureWebView(capturable: BitmapCallback): Observable<Pair<View, Bitmap?>>? {
        // The overlay and the parent lookup need a View, so BitmapCallbacks that are not views are
        // skipped.
        if (capturable !is View) {
            return null
        }
        ClassroomLogger.i("ScreenShotUtils start get bitmap, nowTime = ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())}")
        // Emits the pair and completes when requestBitmap calls back; a null bitmap is still
        // emitted but gets no overlay. The timeout fails the stream with TimeoutException after
        // timeoutSeconds.
        return Observable.create<Pair<View, Bitmap?>> { emitter ->
            capturable.requestBitmap { bitmap ->
                ClassroomLogger.i("ScreenShotUtils end get bitmap callback, bitmap = $bitmap nowTime = ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())}")
                emitter.onNext(Pair(capturable, bitmap))
                emitter.onComplete()
                if (bitmap == null) {
                    // Monitor codes: 0 for a null web-view bitmap, 1 for a bitmap received, 2
                    // (sent from the error handler) for a timeout.
                    reportGetBitmapResult(0)
                } else {
                    reportGetBitmapResult(1)
                }
            }
        }.timeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
    }

    /**
     * Removes every listed overlay found under view, depth first, and drops it from the list; it
     * stops as soon as the list is empty.
     */
    private fun restoreChildViews(view: View, childViews: MutableList<View>) {
        if (view !is ViewGroup) {
            return
        }
        var i = 0
        while (i < view.childCount) {
            val childView = view.getChildAt(i)
            // After a removal the next child shifts into index i, so i is only advanced when
            // nothing was removed.
            if (childView in childViews) {
                removeView(childView)
                childViews.remove(childView)
            } else {
                i++
            }
            if (childViews.isEmpty()) {
                break
            }
            // A removed overlay is an ImageView, so the recursion only enters kept children.
            if (childView is ViewGroup) {
                restoreChildViews(childView, childViews)
            }
        }
    }

    private fun addTextureImageView(view: TextureView): View? {
        // The overlay is inserted into the same parent, so a view without a ViewGroup parent gets
        // none.
        val parent = view.parent as? ViewGroup ?: return null
        val index = parent.indexOfChild(view)
        if (index < 0) {
            return null
        }
        return try {
            val bitmap = Bitmap.createBitmap(
                view.width.coerceAtLeast(1),
                view.height.coerceAtLeast(1),
                Bitmap.Config.RGB_565
            )
            // getBitmap copies the TextureView's current frame into the bitmap.
            view.getBitmap(bitmap)
            val image = ImageView(view.context)
            image.setImageBitmap(bitmap)
            image.scaleType = ImageView.ScaleType.FIT_XY
            val params = view.layoutParams
            // Inserted right after the original with the same layout params, so the overlay takes
            // the same place and is drawn above it.
            parent.addView(image, index + 1, params)
            image.invalidate()
            image
        } catch (ex: Throwable) {
            ClassroomLogger.e("ScreenShotUtils TextureView.addImageView", ex)
            null
        }
    }

    /**
     * Same placement as addTextureImageView, but the bitmap comes from the web view instead of a
     * TextureView frame.
     */
    private fun addImageView(view: View, bitmap: Bitmap): View? {
        val parent = view.parent as? ViewGroup ?: return null
        val index = parent.indexOfChild(view)
        if (index < 0) {
            return null
        }
        return try {
            val image = ImageView(view.context)
            image.setImageBitmap(bitmap)
            image.scaleType = ImageView.ScaleType.FIT_XY
            val params = view.layoutParams
            parent.addView(image, index + 1, params)
            image.invalidate()
            image
        } catch (ex: Throwable) {
            ClassroomLogger.e("ScreenShotUtils View.addImageView", ex)
            null
        }
    }

    private fun removeView(view: View) {
        val parent = view.parent as? ViewGroup ?: return
        parent.removeView(view)
    }

    // save to file and album
    private fun saveImage(
        context: Context,
        bitmap: Bitmap?,
        saveToAlbum: Boolean = false,
        fileName: String? = null
    ): File? {
        // Returns null for a null bitmap, an unusable directory, a failed write or, when
        // requested, a failed album insert.
        bitmap ?: return null
        // Files go under the cache directory, in the folder named by dirNameProvider, inside
        // view_shot_images.
        val file = File(StorageUtils.getCacheDirectory(context), ClassroomConfig2.get().settings.dirNameProvider.invoke())
        val imageDir = File(file, "view_shot_images")
        if (!imageDir.exists() && !imageDir.mkdirs()) {
            return null
        }
        if (!imageDir.isDirectory) {
            return null
        }
        // Without a given name, the current time in milliseconds plus .jpg is used.
        val name = fileName ?: defaultFileName()
        val imageFile = File(imageDir, name)
        try {
            // false selects JPEG, which matches the .jpg default name.
            writeBitmap(imageFile, bitmap, false)
        } catch (ex: Exception) {
            ClassroomLogger.e("ScreenShotUtils saveImage name = $fileName", ex)
            return null
        }
        if (saveToAlbum) {
            if (!imageFile.saveToAlbum(context, name)) {
                return null
            }
        }
        return imageFile
    }

    private fun writeBitmap(file: File, bitmap: Bitmap, original: Boolean) {
        // write bitmap to file
        if (file.exists()) {
            file.delete()
        }
        FileOutputStream(file).use { output ->
            if (original) {
                // PNG is lossless and ignores the quality value; the JPEG branch uses full
                // quality.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, output)
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
            }
            output.flush()
        }
    }

    // save file to system Album
    private fun File.saveToAlbum(context: Context, fileName: String?): Boolean {
        try {
            // insertImage copies the file into the MediaStore images collection with fileName as
            // its title; an exception here makes saveImage return null.
            MediaStore.Images.Media.insertImage(
                context.contentResolver,
                this.absolutePath,
                fileName,
                null
            )
        } catch (ex: Exception) {
            ClassroomLogger.e("ScreenShotUtils File.saveToAlbum fileName = $fileName", ex)
            return false
        }
        // On API 19+ the file is scanned and its resulting uri is broadcast as a scan request;
        // older releases get a media-mounted broadcast for the file's directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(
                context,
                Array(1) { this.absolutePath },
                null
            ) { _, uri ->
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = uri
                context.sendBroadcast(intent)
            }
        } else {
            val file = File(this.parent)
            context.sendBroadcast(Intent(
                Intent.ACTION_MEDIA_MOUNTED,
                Uri.fromFile(file.absoluteFile)
            ))
        }
        // True once insertImage has succeeded; the scan is not waited for.
        return true
    }

    private fun defaultFileName(): String {
        return System.currentTimeMillis().toString() + ".jpg"
    }

    private fun calculateSize(width: Int, height: Int, config: ScreenShotConfig): Pair<Int, Int> {
        val keepOrigin = config.keepOrigin
        val scale = config.scale
        ClassroomLogger.i("ScreenShotUtils calculateSize original_size", bundleOf("view_width" to width, "view_height" to height, "keep_origin" to keepOrigin, "scale" to scale))
        // keepOrigin returns the view size unchanged and ignores scale.
        if (keepOrigin) {
            return Pair(width, height)
        }
        val ratio: Float
        // A scale strictly between 0 and 1 divides both sides by 1/scale: scale 0.5 turns
        // 2160x1080 into 1080x540.
        if (scale < 1F && scale > 0F) {
            ratio = 1F / scale
        } else {
            // Without a usable scale, sizes within 1080x720 are kept. Larger ones are divided by
            // the larger of the two ratios so that both sides fit: 2160x1080 gives max(2, 1.5) =
            // 2, which results in 1080x540.
            if (width <= 1080 && height <= 720) {
                return Pair(width, height)
            }
            ratio = (width / 1080F).coerceAtLeast(height / 720F)
        }
        // toInt truncates, so a side can come out one pixel short of the exact quotient.
        val w = (width / ratio).toInt()
        val h = (height / ratio).toInt()
        ClassroomLogger.i(
            "ScreenShotUtils calculateSize scaled_size",
            bundleOf("scaled_width" to w, "scaled_height" to h, "ratio" to ratio)
        )
        return Pair(w, h)
    }

    private fun reportResult(result: Int, duration: Long?) {
        val categoryJson = JSONObject().apply {
            put("result_status", result)
        }
        // Duration is sent only for code 0.
        val metricJson = if (result.isSuccess()) {
            JSONObject().apply {
                put("success_duration", duration)
            }
        } else {
            null
        }
        MonitorReporter.monitorEvent("classroom_screenshot_service", categoryJson, metricJson)
    }

    private fun reportGetBitmapResult(result: Int) {
        val categoryJson = JSONObject().apply {
            put("get_bitmap_from_webview", result)
        }
        MonitorReporter.monitorEvent("classroom_screenshot_service", categoryJson)
    }

    private fun Int.isSuccess(): Boolean = this == 0

    /**
     * Used in doFinally, so the field is cleared when the overlay chain completes, fails or is
     * disposed.
     */
    private object DisposeAction : Action {
        override fun run() {
            screenShotDisposable = null
        }
    }

}
