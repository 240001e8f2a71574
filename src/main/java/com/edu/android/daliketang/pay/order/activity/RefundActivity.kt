/*
 * Shows the refund screen at //pay/refund by placing one RefundFragment in a generic
 * fragment-container layout. onPrepare sets the content view and attaches the fragment, initViews
 * sets the title, and onCreate switches to a light status bar after the base setup. Every method
 * begins with a PatchProxy check that returns early when the call is redirected.
 */
package com.edu.android.daliketang.pay.order.activity

import android.os.Bundle

import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.order.fragment.RefundFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@RouteUri("//pay/refund")
class RefundActivity : BaseActivity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean = false

    private var refundFragment: RefundFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 13682).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setLightStatusBar(true)
    }

    override fun onPrepare() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13683).isSupported) {
            return
        }
        setContentView(R.layout.fragment_activity)
        val tag = "refund"
        // A fragment already registered under this tag, such as one restored after recreation, is
        // reused so that a second copy is not stacked.
        refundFragment = supportFragmentManager.findFragmentByTag(tag) as RefundFragment?
        if (refundFragment == null) {
            refundFragment = RefundFragment()
        }
        // replace swaps out whatever is in the container. commitAllowingStateLoss lets this run
        // even after state has been saved, but the change may then be lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, refundFragment!!, tag)
            .commitAllowingStateLoss()
    }

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13684).isSupported) {
            return
        }
        setTitleText("发起退课")
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13687).isSupported) {
            return
        }
        // As in onStop of the other screens, the base onStop runs only through onStopBase.
        RefundActivityPreDrawPatch.dispatchPreDraw(this)
    }

    // Invoked by the onStop hook to reach the base implementation
    fun onStopBase() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13688).isSupported) {
            return
        }
        super.onStop()
    }
}
