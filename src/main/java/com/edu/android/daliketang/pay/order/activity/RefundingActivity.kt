/*
 * Shows the refund-in-progress screen at //pay/refunding, with one RefundingFragment in the shared
 * fragment-container layout. After the base onCreate, a light status bar is set. onPrepare then
 * inflates the layout and attaches the fragment under the tag "refunding", and initViews sets a
 * fixed title. Each method is guarded by a PatchProxy check that skips the body when a redirect
 * handles the call.
 */
package com.edu.android.daliketang.pay.order.activity

import android.os.Bundle

import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.order.fragment.RefundingFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@RouteUri("//pay/refunding")
class RefundingActivity : BaseActivity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean = false

    private var refundingFragment: RefundingFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 13695).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setLightStatusBar(true)
    }

    override fun onPrepare() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13696).isSupported) {
            return
        }
        setContentView(R.layout.fragment_activity)
        val tag = "refunding"
        // Looking the fragment up by tag first keeps a restored instance instead of creating a
        // duplicate; a new one is made only when none is found.
        refundingFragment = supportFragmentManager.findFragmentByTag(tag) as RefundingFragment?
        if (refundingFragment == null) {
            refundingFragment = RefundingFragment()
        }
        // The fragment is non-null here because of the check above. The commit tolerates being
        // made after state is saved, so the swap may not survive a restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, refundingFragment!!, tag)
            .commitAllowingStateLoss()
    }

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13697).isSupported) {
            return
        }
        setTitleText("申请退课")
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13700).isSupported) {
            return
        }
        // super.onStop() is reached only through onStopBase, never directly from this method.
        RefundingActivityPreDrawPatch.dispatchPreDraw(this)
    }

    // Invoked by the onStop hook to reach the base implementation
    fun onStopBase() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13701).isSupported) {
            return
        }
        super.onStop()
    }
}
