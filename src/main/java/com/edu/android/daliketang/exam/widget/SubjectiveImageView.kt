/*
 * Reads corner radii from XML attributes and applies them as Fresco rounding to this view's drawee
 * hierarchy. A shared radius attribute is the default for each of the four corner attributes, so a
 * layout can set one value and override single corners.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.util.AttributeSet
import com.edu.android.daliketang.exam.subjective.R
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A [SimpleDraweeView] with rounding implement.
 */
class SubjectiveImageView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SimpleDraweeView(context, attrs) {

    init {
        // Without XML attributes no rounding params are set here.
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.SubjectiveImageView)
            val radius = array.getDimension(R.styleable.SubjectiveImageView_radius, 0f)
            // Each corner falls back to the shared radius: with radius 8dp and topLeftRadius 0,
            // only the top-left corner is square.
            val topLeftRadius = array.getDimension(R.styleable.SubjectiveImageView_topLeftRadius, radius)
            val topRightRadius = array.getDimension(R.styleable.SubjectiveImageView_topRightRadius, radius)
            val bottomLeftRadius = array.getDimension(R.styleable.SubjectiveImageView_bottomLeftRadius, radius)
            val bottomRightRadius = array.getDimension(R.styleable.SubjectiveImageView_bottomRightRadius, radius)
            array.recycle()
            // fromCornersRadii takes the corners clockwise from top-left, so bottom-right comes
            // before bottom-left.
            val roundingParams = RoundingParams.fromCornersRadii(
                topLeftRadius,
                topRightRadius,
                bottomRightRadius,
                bottomLeftRadius
            )
            hierarchy.setRoundingParams(roundingParams)
        }
    }
}
