package edu.jalbelia.classroom.im.ui.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class UrlImageTextView : AppCompatTextView {

    private var hasImageSpans: Boolean = false
    private var spansActive: Boolean = false

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun setText(text: CharSequence?, type: BufferType?) {

        // Captured before detaching, because detachImageSpans resets spansActive to false.
        val spansWereActive = spansActive
        if (hasImageSpans && spansWereActive) {
            // The old text's spans must be detached now, since after super.setText the text
            // property already returns the new value.
            detachImageSpans()
        }

        hasImageSpans = text is Spanned && getImageSpans(text).isNotEmpty()

        super.setText(text, type)


        // New spans are attached only if the view was live; otherwise onAttachedToWindow attaches
        // them later.
        if (hasImageSpans && spansWereActive) {
            attachImageSpans()
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // We're attached to a window again, reattach any images in the current text
        attachImageSpans()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        detachImageSpans()
    }

    override fun onStartTemporaryDetach() {
        super.onStartTemporaryDetach()

        // Detach any images in the current text from the window
        detachImageSpans()
    }

    override fun onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach()

        // Reattach the images in the current text
        attachImageSpans()
    }

    override fun invalidateDrawable(drawable: Drawable) {
        // The drawable may come from a span rather than from the view itself, so the whole view is
        // redrawn.
        if (hasImageSpans) {
            // We've got image spans, so we invalidate the whole view
            invalidate()
        } else {
            super.invalidateDrawable(drawable)
        }
    }

    /**
     * Attach any UrlImageSpans in the text to the view
     */
    private fun attachImageSpans() {
        if (hasImageSpans) {
            val spanned = text as Spanned

            // Attach any image spans
            for (span in getImageSpans(spanned)) {
                span.attach(this)
            }
        }

        // Set even when there are no spans, so a later setText knows the view is live and attaches
        // new spans.
        spansActive = true
    }

    /**
     * Detach any UrlImageSpans in the text from the view
     */
    private fun detachImageSpans() {
        if (hasImageSpans) {
            val spanned = text as Spanned

            // Detach any image spans
            for (span in getImageSpans(spanned)) {
                span.detach()
            }
        }

        // Cleared so that setText does not attach spans while the view is off the window.
        spansActive = false
    }

    private fun getImageSpans(spanned: Spanned): Array<UrlImageSpan> {
        return spanned.getSpans(0, spanned.length, UrlImageSpan::class.java)
    }

}
