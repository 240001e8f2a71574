package com.edu.android.daliketang.exam.fragment

import android.view.View

/**
 * Click listener that does nothing.
 */
object NoOpClickListener : View.OnClickListener {

    /**
     * Stateless singleton, so one instance serves every view it is set on.
     */
    override fun onClick(v: View?) {}
}
