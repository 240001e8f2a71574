package com.edu.classroom.comment.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

/**
 * The star bar of a rating dimension: a RatingBar that reports each change of its rating to one
 * listener, together with the bar itself.
 */
class AndRatingBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.ratingBarStyle
) : RatingBar(context, attrs, defStyleAttr) {

    interface OnRatingChangeListener {
        fun onRatingChanged(ratingBar: AndRatingBar, rating: Float)
    }

    /** The space asked between two stars, in pixels; the platform's bar draws its stars edge to edge. */
    var starSpacing = 0
        private set

    fun setStarSpacing(spacing: Int) {
        starSpacing = spacing
        requestLayout()
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener?) {
        onRatingBarChangeListener = listener?.let {
            OnRatingBarChangeListener { _, rating, _ -> it.onRatingChanged(this, rating) }
        }
    }
}
