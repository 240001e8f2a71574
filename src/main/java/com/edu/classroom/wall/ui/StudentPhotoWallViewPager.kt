package com.edu.classroom.wall.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The wall's page area: the photo wall screen adds its pager here once this frame is measured, at
 * the frame's size.
 */
class StudentPhotoWallViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
