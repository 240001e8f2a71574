/*
 * Handles the contact-customer-service click: once the click-interval check passes, it logs an
 * analytics event and asks the MineDepend module, if one is registered, to open customer service
 * from the root view's context.
 */
package com.edu.android.daliketang.account.activity

import android.view.View
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.MineDepend
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CustomerServiceListener(val rootView: View) : View.OnClickListener {

    override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 2909).isSupported) {
            return
        }
        // Clicks that arrive before the interval has elapsed are dropped without logging.
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return
        }
        TeaEventSender.sendEvent("uc_contact_customer_service")
        val mineDepend = ModuleLocator.getInstance<MineDepend>(MineDepend::class.java)
        // If no MineDepend is located, only the event is sent.
        mineDepend?.gotoCustomerService(rootView.context)
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        private val changeQuickRedirect get() = quickRedirect
    }
}
