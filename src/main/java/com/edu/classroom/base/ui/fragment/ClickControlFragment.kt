/*
 * A base Fragment that, once given a TouchInterceptor root, keeps that root's touch interception
 * in step with the fragment's hidden state.
 */
package com.edu.classroom.base.ui.fragment

import androidx.fragment.app.Fragment
import com.edu.classroom.base.ui.view.clickcontrollayout.TouchInterceptor

open class ClickControlFragment : Fragment() {
    private var rootView: TouchInterceptor? = null

    fun setRootView(rootView: TouchInterceptor?) {
        this.rootView = rootView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes hidden straight through as the intercept flag; does nothing until setRootView has
        // supplied a root.
        rootView?.setInterceptTouch(hidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
