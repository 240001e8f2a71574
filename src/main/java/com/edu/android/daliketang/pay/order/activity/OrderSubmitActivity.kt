/*
 * Hosts the order-submission screen at route //pay/order/submit. The base activity gets its
 * content from createFragment, which builds an OrderSubmitFragment and keeps a reference to it so
 * back presses can be forwarded. The title bar is hidden and data loading is turned off, so the
 * fragment drives the screen. Each method first asks PatchProxy whether the call is redirected and
 * returns early if so.
 */
package com.edu.android.daliketang.pay.order.activity

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.bytedance.router.annotation.RouteUri
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.base.BasePayActivity
import com.edu.android.daliketang.pay.order.fragment.OrderSubmitFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@RouteUri("//pay/order/submit")
class OrderSubmitActivity : BasePayActivity() {
    /**
     * Shared by every PatchProxy.proxy check in this class, and each check passes it with its own
     * integer id.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set only in createFragment, so it stays null until the base class asks for the fragment;
     * onBackPressed therefore uses a safe call.
     */
    private var orderSubmitFragment: OrderSubmitFragment? = null
    override fun initData2() = Unit

    override fun clearPreviousActivity(): Boolean = true

    override fun shouldLoadData(bundle: Bundle?): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 13661).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setLightStatusBar(false)
    }

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13662).isSupported) {
            return
        }
        findViewById<View>(R.id.title_bar).visibility = View.GONE
    }

    override fun createFragment(): Fragment {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13663)
        if (patchProxy.isSupported) {
            // When the call is redirected, the proxy supplies the fragment, orderSubmitFragment
            // stays null, and later back presses are not forwarded.
            return patchProxy.result as Fragment
        }
        val orderSubmitFragment = OrderSubmitFragment()
        this.orderSubmitFragment = orderSubmitFragment
        return orderSubmitFragment
    }

    override fun onBackPressed() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13664).isSupported) {
            return
        }
        // The fragment is told first, but its answer is ignored, so the default back handling
        // always runs after it.
        orderSubmitFragment?.onFragmentBackPressed()
        super.onBackPressed()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13667).isSupported) {
            return
        }
        // super.onStop() is not called here; the base stop logic runs only when onStopBase is
        // reached.
        OrderSubmitActivityPreDrawPatch.dispatchPreDraw(this)
    }

    // Invoked by the onStop hook to reach the base implementation
    fun onStopBase() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13668).isSupported) {
            return
        }
        super.onStop()
    }
}
