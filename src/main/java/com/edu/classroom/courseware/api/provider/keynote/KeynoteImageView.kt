/*
 * Shows a quiz keynote page as a bitmap fetched through the courseware image pipeline at the
 * view's size. showKeynote stores the quiz info and URL lists, and loads only once the view has a
 * nonzero size; onSizeChanged replays it with the stored values. Each load cancels the previous
 * subscription, and a new bitmap reference closes the old one. Success and failure notify the
 * listener and log a quiz_render_result bundle with status 0 or 1 and the time since showKeynote.
 */
package com.edu.classroom.courseware.api.provider.keynote

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.common.utility.Logger
import com.edu.android.pdf.PageDrawable
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.QuizLogger
import com.facebook.common.references.CloseableReference
import io.reactivex.disposables.Disposable
import kotlin.collections.firstOrNull

class KeynoteImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    /**
     * Closed when replaced in setBitmap or in releaseResources.
     */
    private var bitmapReference: CloseableReference<Bitmap>? = null

    private var bitmapHolder: PageDrawable? = null

    private var bitmap: Bitmap? = null

    var keynoteImageListener: KeynoteImageListener? = null

    private var viewWidth = 0
    private var viewHeight = 0
    var downloading = false
        set(value) {
            field = value
        }
    private var disposable: Disposable? = null
    private var quizInfo: BriefQuizInfo? = null
    private var imageUrls: List<String>? = null
    private var downloadImageUrls: List<String>? = null
    /**
     * Set on each showKeynote call, including replays from onSizeChanged; render logs measure
     * duration from here.
     */
    private var startTime = 0L

    fun showKeynote(quizInfo: BriefQuizInfo?, imageUrls: List<String>?, downloadImageUrls: List<String>?) {
        this.quizInfo = quizInfo
        this.imageUrls = imageUrls
        this.downloadImageUrls = downloadImageUrls
        startTime = NtpClock.now()
        val listener = keynoteImageListener
        CoursewareLogger.i("KeynoteImageView showKeynote")
        if (imageUrls != null || downloadImageUrls != null) {
            // With no measured size the fetch cannot be sized, so the call stops here and
            // onSizeChanged reissues it once the view is laid out.
            if (viewWidth == 0 || viewHeight == 0) {
                CoursewareLogger.i("KeynoteImageView showKeynote size is zero")
                return
            }
            loadKeynoteImage(imageUrls, downloadImageUrls)
        } else {
            CoursewareLogger.i("KeynoteImageView showKeynote is null")
            notifyFailure(listener, -1, NullPointerException("page is null"))
        }
    }

    private fun setBitmap(reference: CloseableReference<Bitmap>) {
        setImageBitmap(reference.get())
        CloseableReference.closeSafely(bitmapReference)
        bitmapReference = reference
    }

    private fun loadKeynoteImage(imageUrls: List<String>?, downloadImageUrls: List<String>?) {
        downloading = true
        val listener = keynoteImageListener
        // The first element of each list is the main URL and the second, if any, the thumbnail;
        // e.g. [a] gives "a" with a null thumbnail, and a null or empty list gives an empty URL.
        val urlSmall = downloadImageUrls?.firstOrNull() ?: ""
        val urlSmallThumbnail = if ((downloadImageUrls?.size ?: 0) > 1) downloadImageUrls?.get(1) else null
        val urlOriginal = imageUrls?.firstOrNull() ?: ""
        val urlOriginalThumbnail = if ((imageUrls?.size ?: 0) > 1) imageUrls?.get(1) else null

        // Cancels any fetch still running so an older result cannot replace this page.
        disposable?.dispose()

        // This local start times only the fetch for onProgress; the duration logged below still
        // uses the field set in showKeynote.
        val startTime = NtpClock.now()

        disposable = CoursewarePipeline.fetchKeynoteImage(urlSmall, urlOriginal, viewWidth, viewHeight, urlSmallThumbnail, urlOriginalThumbnail, "quiz").subscribe({
            downloading = false
            setBitmap(it)
            makeVisible()
            val costTime = NtpClock.now() - startTime
            // Reports the fetch time as both current and total, so progress reads as complete.
            listener?.onProgress(costTime, costTime)
            try {
                val renderBundle = createRenderBundle()
                val duration = NtpClock.now() - this.startTime
                renderBundle.putLong("status", 0L)
                renderBundle.putLong("duration", duration)
                putQuizInfo(renderBundle, quizInfo)
                QuizLogger.i("quiz_render_result", renderBundle)
            } catch (ignore: Exception) {
            }
            CoursewareLogger.i("KeynoteImageView#showNewKeynotePage success costTime:$costTime")
        }, {
            if (Logger.debug()) {
                it.printStackTrace()
            }
            downloading = false
            CoursewareLogger.e("KeynoteImageView#showNewKeynotePage failed", it)
            // Fetch errors report error code 2, distinct from the -1 used for missing URLs.
            notifyFailure(listener, 2, it)
        })
    }

    /**
     * Calls the listener first, then logs status 1; exceptions while building or logging the
     * bundle are swallowed.
     */
    private fun notifyFailure(listener: KeynoteImageListener?, msg: Int, e: Throwable?) {
        listener?.onFailure(msg, e)
        try {
            val renderBundle = createRenderBundle()
            val duration = NtpClock.now() - startTime
            renderBundle.putLong("status", 1L)
            renderBundle.putLong("duration", duration)
            putQuizInfo(renderBundle, quizInfo)
            QuizLogger.i("quiz_render_result", renderBundle)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Records the first download URL, or the literal text "null" when the list is null or empty.
     */
    private fun createRenderBundle(): Bundle {
        val bundle = Bundle()
        if (downloadImageUrls.isNullOrEmpty()) {
            bundle.putString("download_image", "null")
        } else {
            bundle.putString("download_image", downloadImageUrls?.get(0))
        }
        return bundle
    }

    private fun makeVisible() {
        visibility = View.VISIBLE
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        CoursewareLogger.i("onSizeChanged   w:" + w + " h:" + h, createRenderBundle())
        val currentActivity = context
        if (currentActivity is Activity && currentActivity.isFinishing) {
            return
        }
        if (viewWidth == w && viewHeight == h) {
            return
        }
        viewWidth = w
        viewHeight = h
        // The old bitmap was sized for the previous dimensions, so it is dropped before
        // re-rendering at the new size.
        releaseResources()
        //重新渲染图片
        if (imageUrls != null || downloadImageUrls != null) {
            showKeynote(quizInfo, imageUrls, downloadImageUrls)
        }
    }

    /**
     * Cancels any fetch and clears the displayed image; stored URLs and quiz info are kept.
     */
    private fun releaseResources() {
        try {
            disposable?.dispose()
        } catch (ignore: Exception) {
        }
        disposable = null
        bitmap = null
        setImageDrawable(null)
        bitmapHolder = null
        CloseableReference.closeSafely(bitmapReference)
    }

    fun clear() {
        releaseResources()
    }

    /**
     * Forgets the URLs so later size changes do not re-render; the shown image and any running
     * fetch are left as they are.
     */
    fun reset() {
        imageUrls = null
        downloadImageUrls = null
        CoursewareLogger.i("KeynoteImageView reset")
    }

    interface KeynoteImageListener {
        fun onProgress(current: Long, total: Long)

        fun onFailure(error: Int, e: Throwable?)
    }

    companion object
}
