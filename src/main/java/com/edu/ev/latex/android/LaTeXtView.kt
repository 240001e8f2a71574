/*
 * Renders text that may contain markup tags and entities into styled spans, handing the parse to a
 * background thread and showing the result on the main thread. setLaTeXText shows plain or
 * entity-only text directly. Otherwise it builds a QuestionTextRenderer sized from the current
 * width, height, padding and text size, then parses and precomputes the text with RxJava.
 * setSpanText attaches listeners, dot colours and tag line backgrounds before display. The
 * size-changing overrides re-run setLaTeXText with the stored source, and each run disposes the
 * previous pending one so only the latest result is shown.
 */
package com.edu.ev.latex.android

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import com.edu.android.daliketang.R
import com.edu.ev.latex.android.a.ImageTapListener
import com.edu.ev.latex.android.c.ResultCallback
import com.edu.ev.latex.android.span.ClickableLinkSpan
import com.edu.ev.latex.android.span.SizedBitmapDrawable
import com.edu.ev.latex.android.span.CustomImageSpan
import com.edu.ev.latex.android.span.tag.ColorDotTag
import com.edu.ev.latex.android.span.tag.TagLineBackground
import com.edu.ev.latex.android.span.tag.TagSpan
import com.edu.ev.latex.common.exception.ErrorHandler
import com.edu.ev.latex.common.platform.LatexConfiguration
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4

class LaTeXtView(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var laTeXtViewListener: ErrorListener? = null
    /**
     * Passed unchanged to every QuestionTextRenderer this view creates, so a change takes effect
     * on the next render.
     */
    var customTagParseHandler: ((String, Editable, Int, HashMap<String, String>) -> Boolean)? = null
    var imageTapListener: ImageTapListener? = null
    var textTapListener: ResultCallback? = null
    /**
     * Copied into each renderer when it is created, so changing it does not alter text that is
     * already rendered.
     */
    var snapshotImageSizeStrategy: SnapshotImageSizeStrategy =
        SnapshotImageSizeStrategy.DPI_NEAREST
    /**
     * Called on the main thread with the parsed result; whatever it returns is what setSpanText
     * receives.
     */
    var parseInterceptor: Function1<Spannable, Spannable>? = null

    /**
     * Last source passed to setLaTeXText, kept so that size and padding changes can render it
     * again.
     */
    private var latexText: CharSequence? = null
    /**
     * Stays 0 until onSizeChanged runs; while it is 0, rendering is refused unless width-wrap mode
     * is on.
     */
    private var lastWidth = 0
    private var pendingRender: Disposable? = null
    private var imageTapEnabled = false
    private var textTapEnabled = false
    private var widthWrapMode = false
    /**
     * The value -1 means no colour, so dot tags get no foreground colour span.
     */
    private var upointColor = -1
    private var retryIcon: Drawable? = null

    /**
     * Gives the renderer a way to report failures through the same path as RxJava errors.
     */
    private val exceptionHandler = object : ErrorHandler {
        override fun handleError(throwable: Throwable) {
            reportError(throwable)
        }
    }

    init {
        LatexConfiguration.init(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && LatexConfiguration.fontDirectory.isNotEmpty()) {
            fontFeatureSettings = LatexConfiguration.fontDirectory
        }

        // A transparent highlight hides the colour that LinkMovementMethod would otherwise paint
        // behind a pressed clickable span.
        highlightColor = Color.TRANSPARENT
        
        retryIcon = resources.getDrawable(R.drawable.latex_retry_icon)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LaTeXtView, 0, 0)
        upointColor = typedArray.getColor(R.styleable.LaTeXtView_upoint_color, -1)
        typedArray.recycle()
    }

    /**
     * Both tap setters write the same movementMethod, so whichever is called last decides whether
     * one is set.
     */
    fun setEnabledImageTap(value: Boolean) {
        imageTapEnabled = value
        movementMethod = if (value) {
            LinkMovementMethod.getInstance()
        } else {
            null
        }
    }

    fun setEnabledTextTap(value: Boolean) {
        textTapEnabled = value
        movementMethod = if (value) {
            LinkMovementMethod.getInstance()
        } else {
            null
        }
    }

    fun setWidthWrapMode(enabled: Boolean) {
        widthWrapMode = enabled
    }

    /**
     * With no movement method, a touch-down is mapped to a character offset and every
     * CustomImageSpan at that offset is asked to retry loading; the event is still passed on to
     * super.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (movementMethod == null && event != null && event.action == MotionEvent.ACTION_DOWN && text is Spanned) {
            val x = event.x.toInt()
            val y = event.y.toInt()

            // Converts view coordinates into layout coordinates by removing padding and adding
            // scroll.
            var offset = x - totalPaddingLeft
            val offsetY = y - totalPaddingTop

            offset += scrollX
            val scrolledY = offsetY + scrollY

            val line = layout.getLineForVertical(scrolledY)
            val offsetForHorizontal = layout.getOffsetForHorizontal(line, offset.toFloat())

            val spans = (text as Spanned).getSpans(offsetForHorizontal, offsetForHorizontal, CustomImageSpan::class.java)
            for (span in spans) {
                span.retryLoad()
            }
        }

        return super.dispatchTouchEvent(event)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The render only depends on width, so a change in height alone does not trigger a new
        // parse.
        if (lastWidth != w) {
            lastWidth = w
            latexText?.let { setLaTeXText(it) }
        }
    }

    /**
     * Max height, padding and text size all feed the renderer's limits, so each change renders the
     * stored text again.
     */
    override fun setMaxHeight(maxPixels: Int) {
        super.setMaxHeight(maxPixels)
        latexText?.let { setLaTeXText(it) }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        latexText?.let { setLaTeXText(it) }
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        latexText?.let { setLaTeXText(it) }
    }

    fun setLaTeXText(s: CharSequence?) {
        LatexConfiguration.validateImageHost()

        // Cancels an earlier parse that is still running so its result cannot overwrite this newer
        // text.
        pendingRender?.dispose()
        
        latexText = s
        if (s == null || s.isEmpty()) {
            super.setText(s)
            return
        }

        // For example, "x+1" is shown as it is, and "a &lt; b" is decoded by HtmlParser.
        // Entity-only text that already carries CharacterStyle spans falls through to the full
        // render, because toString() would drop those spans.
        if (!s.contains("<") || !s.contains(">")) {
            // No tags and no entities: shown as plain text
            if (!s.contains("&") || !s.contains(";")) {
                super.setText(s)
                return
            } else {
                // Entities only: decoded directly unless the text already carries styling spans
                val last = SpannableString(s)
                val spans = last.getSpans(0, last.length, CharacterStyle::class.java)
                if (spans.isEmpty()) {
                    super.setText(HtmlParser.fromHtml(s.toString()))
                    return
                }
            }
        }

        // Without a known width there is no width limit to give the renderer, so nothing is shown.
        if (!widthWrapMode && lastWidth == 0) {
            Log.e("LaTeXtView", "You must set isWidthWrapMode or set a fixed width for LaTeXtView!")
            return
        }

        val maxHeight = maxHeight - paddingTop - paddingBottom
        // For example, with a 1080 px screen, getMaxWidth() of 800 and 16 px padding on each side,
        // width-wrap mode gives 768. A fixed width of 600 gives 568.
        var maxWidth = resources.displayMetrics.widthPixels
        
        if (widthWrapMode) {
            maxWidth = Math.min(maxWidth, getMaxWidth())
            maxWidth -= paddingStart
        } else {
            maxWidth = lastWidth - paddingStart
        }
        maxWidth -= paddingEnd

        val style = typeface?.style ?: 0

        val renderer = QuestionTextRenderer(
            context,
            textSize,
            style,
            maxWidth,
            maxHeight,
            exceptionHandler,
            customTagParseHandler
        )

        renderer.snapshotSizeStrategy = snapshotImageSizeStrategy

        // Parsing and text precomputation both run on the computation scheduler, and the result or
        // error is delivered on the main thread.
        pendingRender = Single.just(s)
            .map(ParseFunction(renderer))
            .map { it -> PrecomputedTextCompat.create(it, textMetricsParamsCompat) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                setSpanText(parseInterceptor?.invoke(result) ?: result)
            }, { error ->
                reportError(error)
            })
    }

    /**
     * Prepares the spans on the main thread; it may be called directly with an already parsed
     * Spannable.
     */
    fun setSpanText(span: Spannable) {
        LatexConfiguration.validateImageHost()

        val imageSpans = span.getSpans(0, span.length, CustomImageSpan::class.java)
        for (imageSpan in imageSpans) {
            imageSpan.placeholder = retryIcon
            // Setting the callback makes drawable updates reach invalidateDrawable, which redraws
            // the text.
            imageSpan.drawable.callback = this
            imageSpan.setListener(imageTapListener)
        }

        val clickableSpans = span.getSpans(0, span.length, ClickableLinkSpan::class.java)
        for (clickSpan in clickableSpans) {
            clickSpan.setListener(textTapListener)
        }

        val upointColorSpans = span.getSpans(0, span.length, ColorDotTag::class.java)
        for (upointSpan in upointColorSpans) {
            // The old colour span is removed first so that repeated calls do not stack colour
            // spans.
            val colorSpan = upointSpan.getColorSpan()
            if (colorSpan != null) {
                span.removeSpan(colorSpan)
            }
            if (upointColor != -1) {
                upointSpan.setColorSpan(ForegroundColorSpan(upointColor))
                // The colour span ends one character past the dot tag's own end.
                span.setSpan(upointSpan.getColorSpan(), span.getSpanStart(upointSpan), span.getSpanEnd(upointSpan) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            } else {
                upointSpan.setColorSpan(null)
            }
        }

        // Backgrounds left from an earlier call are removed, because a new one is built from the
        // current tag positions.
        val oldBackgrounds = span.getSpans(0, span.length, TagLineBackground::class.java)
        for (oldBg in oldBackgrounds) {
            span.removeSpan(oldBg)
        }

        val tagSpans = span.getSpans(0, span.length, TagSpan::class.java)
        // One background covers the whole text and holds every tag span, with start and end
        // refreshed from the current text.
        val lineBackground = TagLineBackground(this)
        
        if (tagSpans.isNotEmpty()) {
            for (tagSpan in tagSpans) {
                tagSpan.start = span.getSpanStart(tagSpan)
                tagSpan.end = span.getSpanEnd(tagSpan)
                lineBackground.addLine(tagSpan)
            }
            span.setSpan(lineBackground, 0, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        super.setText(span)
    }

    /**
     * Errors are printed, then passed to the view's listener and then to the global listener;
     * either listener may be null.
     */
    private fun reportError(error: Throwable) {
        error.printStackTrace()
        laTeXtViewListener?.onError(error)
        LatexConfiguration.errorListener?.onError(error)
    }

    fun setRetryIconDrawable(icon: Drawable?) {
        retryIcon = icon
    }

    /**
     * For SizedBitmapDrawable the whole view is redrawn. The default only reacts to drawables the
     * view recognises as its own.
     */
    override fun invalidateDrawable(drawable: Drawable) {
        if (drawable is SizedBitmapDrawable) {
            invalidate()
        } else {
            super.invalidateDrawable(drawable)
        }
    }

    interface ErrorListener {
        fun onError(throwable: Throwable)
    }

    /**
     * Adapts the renderer to RxJava's Function so it can be used in map.
     */
    private class ParseFunction(private val renderer: QuestionTextRenderer) : 
        io.reactivex.functions.Function<CharSequence, SpannableStringBuilder> {
        override fun apply(it: CharSequence): SpannableStringBuilder {
            return renderer.renderHtml(it)
        }
    }
}
