package com.edu.android.daliketang.photosearch.util

/**
 * Font size a question is drawn at, and its proportion of the size it was laid out with.
 */
data class FontScaleResult(val fontSize: Float, val scaleRate: Float)
