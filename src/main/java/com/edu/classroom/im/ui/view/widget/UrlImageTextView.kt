/*
 * Links each UrlImageSpan in the text to this view only while the view is attached. Two flags
 * record whether the current text holds such spans and whether the view is attached. setText reads
 * them to detach the old spans and attach the new ones.
 */
package com.edu.classroom.im.ui.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView

/**
 * 支持带动画图片 [UrlImageSpan] 的 TextView：
 * attach 到窗口时启动图片动画，从窗口分离（包括临时分离）时停止。
 * @see UrlImageSpan
 */
class UrlImageTextView : androidx.appcompat.widget.AppCompatTextView {

    // 是否持有带动画的spans
    private var hasImageSpans = false
    // 窗口是否已关联
    private var windowAttached = false

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Saved before stopImageAnimation clears windowAttached, so the new spans still get
        // attached below.
        val attached = windowAttached
        if (hasImageSpans && attached) {
            stopImageAnimation()
        }

        // Recomputed for each new text. Plain text, or a Spanned with no UrlImageSpan, turns the
        // span handling off.
        hasImageSpans = text is Spanned && getImageSpans(text).isNotEmpty()
        super.setText(text, type)
        if (hasImageSpans && attached) {
            startImageAnimation()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startImageAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopImageAnimation()
    }

    override fun onStartTemporaryDetach() {
        super.onStartTemporaryDetach()
        stopImageAnimation()
    }

    override fun onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach()
        startImageAnimation()
    }

    /**
     * With image spans present, any drawable invalidation redraws the whole view. Otherwise the
     * base handling applies.
     */
    override fun invalidateDrawable(drawable: Drawable) {
        if (hasImageSpans) {
            invalidate()
        } else {
            super.invalidateDrawable(drawable)
        }
    }

    private fun startImageAnimation() {
        if (hasImageSpans) {
            val text = text as Spanned
            getImageSpans(text).forEach {
                it.attachView(this)
            }
        }
        // Set even when there are no spans, so later setText calls know the view is attached.
        windowAttached = true
    }

    private fun stopImageAnimation() {
        if (hasImageSpans) {
            val text = text as Spanned
            getImageSpans(text).forEach {
                it.detachView()
            }
        }
        windowAttached = false
    }

    private fun getImageSpans(spanned: Spanned): Array<UrlImageSpan> = spanned.getSpans(0, spanned.length, UrlImageSpan::class.java)
}
