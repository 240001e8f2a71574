/*
 * Error panel that inflates game_error_view into itself and exposes its tip label and retry
 * button, so the owner can set the message and the click handler.
 */
package com.edu.classroom.classgame.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R

class GameErrorView : ConstraintLayout {

    lateinit var mLoadTip: TextView
    lateinit var mRetryButton: TextView

    /**
     * Both lateinit fields are assigned here, so they are ready right after construction.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view: View = View.inflate(context, R.layout.game_error_view, this)
        mLoadTip = view.findViewById(R.id.load_tip) as TextView
        mRetryButton = view.findViewById(R.id.retry) as TextView
    }
}
