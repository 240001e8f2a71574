/*
 * Routes each touch first to the contentView child and, if it is not consumed there, to
 * progressContainer. Without both children, normal ConstraintLayout dispatch applies.
 */
package com.edu.classroom.teach.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R

class ProgressConstraintLayout(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context,
        attributeSet) {

    private var contentView: ViewGroup? = null
    private var progressContainer: View? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Both children are looked up once after inflation. A missing id leaves its field null and
        // disables the custom routing.
        contentView = findViewById(R.id.contentView)
        progressContainer = findViewById(R.id.progressContainer)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val content = contentView
        val progress = progressContainer
        if (content != null && progress != null) {
            // The event is handed to each child unchanged, bypassing the usual ViewGroup dispatch.
            // When content returns false, progress's result becomes the layout's result.
            if (!content.dispatchTouchEvent(ev)) {
                return progress.dispatchTouchEvent(ev)
            }
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
