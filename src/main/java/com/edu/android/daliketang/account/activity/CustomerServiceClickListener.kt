/*
 * Opens customer service from the identity screen. Taps arriving before ClickIntervalChecker
 * allows are ignored; otherwise an event tagged with page_type is sent and MineDepend is asked to
 * go to customer service using the anchor view's context.
 */
package com.edu.android.daliketang.account.activity

import android.view.View
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.MineDepend
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.utils.ClickIntervalChecker
import java.util.HashMap

class CustomerServiceClickListener(
        private val anchorView: View
):View.OnClickListener{
    override fun onClick(v: View?) {
        if (!ClickIntervalChecker.isIntervalElapsed()) return
        val extraParams = HashMap<String, Any>()
        extraParams["page_type"] = "身份验证"
        TeaEventSender.sendEvent("uc_contact_customer_service", extraParams)

        // If getModule returns null, the tap only sends the event.
        ModuleManager.getModule(MineDepend::class.java)?.gotoCustomerService(anchorView.context)
    }
}
