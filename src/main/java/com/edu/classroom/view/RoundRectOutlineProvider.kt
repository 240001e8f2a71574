/*
 * Gives a view a rounded-rectangle outline of radius mRadius that starts at its top-left corner.
 * In each dimension the outline takes the larger of the view's visible size on screen and its
 * laid-out size.
 */
package com.edu.classroom.view

import android.graphics.Outline
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class RoundRectOutlineProvider(private val mRadius: Float) :
    ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.apply {
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            var right = (rect.right - rect.left - 0)
            var bottom = (rect.bottom - rect.top - 0)
            // For example, a 100-wide view with only 80 visible still gets width 100, so partial
            // clipping never shrinks the outline.
            if (right <= view.width) {
                right = view.width
            }
            if (bottom <= view.height) {
                bottom = view.height
            }
            setRoundRect(
                Rect(
                    0,
                    0,
                    right,
                    bottom
                ), mRadius
            )
        }
    }
}
