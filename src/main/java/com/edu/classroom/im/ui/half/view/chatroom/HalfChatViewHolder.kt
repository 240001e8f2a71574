/*
 * Binds one chat message into a row and ties the row's alpha to an AlphaController's LiveData. On
 * bind, the holder observes the item's own controller or the shared one. It builds styled text
 * with HalfImStyler, then fades the row in and schedules a fade-out. Text matches found by
 * CacheSource start bitmap loads; each result becomes an ImageSpan on the main thread and the text
 * is set again. When alpha reaches 0, the view is passed to the ViewClickListener controller.
 */
package com.edu.classroom.im.ui.half.view.chatroom

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.allfeed.BaseFeedViewHolder
import com.edu.classroom.im.ui.DrawableLeftTextView
import com.edu.classroom.im.ui.group.half.model.CacheSource
import com.edu.classroom.im.ui.half.framework.callback.TouchListener
import com.edu.classroom.im.ui.half.framework.panel.PanelState
import com.edu.classroom.im.ui.half.framework.state.PanelToggler
import com.edu.classroom.im.ui.utils.HalfImStyler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class HalfChatViewHolder(private val view: View) :
    BaseFeedViewHolder<HalfChatViewItem>(view), Observer<Float?> {

    private val contentTv: DrawableLeftTextView by lazy {
        view.findViewById(R.id.content)
    }
    private val groupModel: CacheSource
        get() = getController(CacheSource::class.java)

    private val alphaController
        get() = getController(DismissListener::class.java)

    // Messages stay visible longer while the panel is hidden
    private val autoHideDelay: Long
        get() {
            val panelState = getController(PanelToggler::class.java).getPanelStateLiveData3().value
            // A HIDED panel gives 5000 ms. Any other state, including null, gives 3000 ms.
            return if (panelState == PanelState.HIDED) 5000L else 3000L
        }

    private var clickListener: ((View, MotionEvent?) -> Unit)? = null

    private val spanLoads = CompositeDisposable()

    override fun bindItem(item: HalfChatViewItem) {
        // On touch, the item's own controller is dropped, so requireAlphaController falls back to
        // the shared instance and the row re-observes that LiveData.
        clickListener = { _, _ ->
            item.alphaController = null
            bindAlphaSource(item)
        }
        getController(TouchListener::class.java).setTouchListener(clickListener!!)
        bindAlphaSource(item)
        alphaNestedSource?.removeObserver(this)
        alphaNestedSource = item.requireAlphaController().alphaLiveData
        alphaNestedSource?.observeForever(this)
        val chatItem = item.chatItem
        val stringBuilder = SpannableStringBuilder()
        HalfImStyler.appendRoleLabel(stringBuilder, chatItem, view.context)
        HalfImStyler.appendHonors(stringBuilder, chatItem, view.context)
        HalfImStyler.appendSenderName(stringBuilder, chatItem, view.context)
        HalfImStyler.appendContent(stringBuilder, chatItem, view.context)
        HalfImStyler.highlightMentions(stringBuilder, chatItem, view.context)
        // Disposes loads from the previous binding, so a late bitmap cannot write spans into a
        // recycled row.
        spanLoads.clear()
        // Matches run on the finished plain text, so their ranges index directly into
        // stringBuilder.
        groupModel.findMatches(stringBuilder.toString()).forEach { match ->
            spanLoads.add(groupModel.loadBitmap(match.value)
                .map(ImageSpanFactory)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SpanAppender(match, this, stringBuilder),
                    ErrorLogger
                ))
        }
        // Plain text shows first; SpanAppender later mutates this same builder and assigns it
        // again.
        contentTv.text = stringBuilder
        // Runs only when the item has its own controller. fadeIn restores full opacity, then
        // fadeOut restarts the 1 s fade after 3 or 5 s.
        item.alphaController?.fadeIn()
        item.alphaController?.fadeOut(autoHideDelay)
    }

    private var alphaNestedSource: LiveData<Float>? = null
    private fun bindAlphaSource(item: HalfChatViewItem) {
        // Skips re-registering the same observer. observeForever has no lifecycle, so the old
        // source must be removed explicitly before switching.
        if (alphaNestedSource == item.requireAlphaController().alphaLiveData) {
            return
        }
        alphaNestedSource?.removeObserver(this)
        alphaNestedSource = item.requireAlphaController().alphaLiveData
        alphaNestedSource?.observeForever(this)
    }

    override fun onChanged(alpha: Float?) {
        applyAlpha(alpha)
    }

    fun applyAlpha(alpha: Float?) {
        view.alpha = alpha!!
        // A finished fade-out ends exactly at 0f, the animator's end value.
        if (alpha == 0f) {
            getController(ViewClickListener::class.java)?.onViewClick(view)
        }
    }

    /**
     * Holds the match range and the builder shared with contentTv, so each arriving span edits
     * text already on screen.
     */
    class SpanAppender<T>(
        private val match: MatchResult,
        private val holder: HalfChatViewHolder,
        private val builder: SpannableStringBuilder
    ) : Consumer<T> {
        override fun accept(span: T) {
            applySpan(span as ImageSpan)
        }

        private fun applySpan(span: ImageSpan) {
            // IntRange is inclusive but the span end is exclusive: a match at 4..7 spans 4 to 8.
            builder.setSpan(
                span, match.range.first,
                match.range.last + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            holder.contentTv.text = builder
            holder.alphaController.onDismiss()
        }
    }

    object ImageSpanFactory : Function<Bitmap, ImageSpan> {
        override fun apply(bitmap: Bitmap): ImageSpan {
            // The bounds match the bitmap's pixel size, for example 0,0,48,48, because ImageSpan
            // sizes itself from the drawable bounds.
            return BitmapDrawable(bitmap).let {
                it.setBounds(0, 0, bitmap.width, bitmap.height)
                ImageSpan(it)
            }
        }
    }

    object ErrorLogger : Consumer<Throwable> {
        /**
         * A failed load only prints the stack trace, and that match stays plain text.
         */
        override fun accept(e: Throwable) {
            logError(e)
        }

        private fun logError(e: Throwable) {
            e.printStackTrace()
        }

    }
}
