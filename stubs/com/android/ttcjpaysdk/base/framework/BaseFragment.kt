// Stand-in for the cashier SDK's (CJPay) fragment base, written from its subclasses: the content view is
// inflated from getContentViewLayoutId(), then bound, set up, given its actions and its data, in that order.
package com.android.ttcjpaysdk.base.framework

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(getContentViewLayoutId(), container, false)
        bindViews(contentView)
        initViews(contentView, savedInstanceState)
        initActions(contentView)
        initData()
        return contentView
    }

    abstract fun getContentViewLayoutId(): Int

    abstract fun bindViews(contentView: View)

    abstract fun initViews(contentView: View?, savedInstanceState: Bundle?)

    abstract fun initActions(contentView: View?)

    abstract fun initData()

    open fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {}

    /** -1: no animation of its own, the stack's record gives it. */
    open fun getInAnim(): Int = -1

    open fun getOutAnim(): Int = -1
}
