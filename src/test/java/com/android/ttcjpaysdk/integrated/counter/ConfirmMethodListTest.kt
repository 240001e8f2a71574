/*
 * Builds payment methods from counter responses parsed from inline JSON and checks their order,
 * the rows a RecyclerView shows for them, quick-pay cards and a dialog click listener. The first
 * test shares the parsed response through CounterStateCache before building. It then lays the list
 * out by hand so its rows exist to inspect.
 */
package com.android.ttcjpaysdk.integrated.counter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.json.CJPayJsonUtils
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.paymethod.CounterParams
import com.android.ttcjpaysdk.integrated.counter.paymethod.PaymentMethodFactory
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.edu.android.daliketang.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The cashier's confirm list: the trade's pay types become payment methods in the server's order, the default
 * one checked and an unavailable one greyed; the rows show them, and a tap on an available row reports it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConfirmMethodListTest {
    @Test
    fun payTypesAreListedInOrderWithTheDefaultCheckedAndATapReported() {
        // paytype_items lists alipay before wx, but sorted_ptcodes lists wx first, which is the
        // order the test expects the methods in; wx has status 0 and alipay status 1.
        val response = CJPayJsonUtils.fromJson(
            """{"data":{"default_ptcode":"alipay","sorted_ptcodes":["wx","alipay"],"paytype_items":[
              {"ptcode":"alipay","status":1,"title":"Alipay","sub_title":"fast"},
              {"ptcode":"wx","status":0,"title":"WeChat Pay","sub_title":"not now"}]}}""",
            CounterResponse::class.java
        )
        // Assigned before the methods and rows are built, and not reset anywhere in this class.
        CounterStateCache.counterInfo = response
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val methods = PaymentMethodFactory.buildPaymentMethods(response, activity)
        assertEquals(listOf("wx", "alipay"), methods.map { it.paymentType })

        val tapped = ArrayList<PaymentMethodInfo>()
        val adapter = CJPayConfirmAdapter(activity, 0, 0)
        adapter.setItemListener(object : CJPayConfirmAdapter.ItemActionListener {
            override fun onItemClick(info: PaymentMethodInfo) { tapped.add(info) }
            override fun onItemDeleted(info: PaymentMethodInfo) {}
            override fun onItemChecked(info: PaymentMethodInfo) {}
            override fun onMorePayClick() {}
        })
        adapter.setData(methods)
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        // A RecyclerView creates its child rows only during layout, so without an exact measure
        // and layout getChildAt would return null; idling the main looper then runs any work
        // posted in the meantime.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        ShadowLooper.idleMainLooper()

        // Child index follows the sorted order: 0 is wx and 1 is alipay.
        val wx = list.getChildAt(0)
        val alipay = list.getChildAt(1)
        assertEquals("WeChat Pay", wx.findViewById<TextView>(R.id.cj_pay_payment_method_title).text.toString())
        assertEquals("Alipay", alipay.findViewById<TextView>(R.id.cj_pay_payment_method_title).text.toString())
        // alipay is the default_ptcode and so is checked; wx, with status 0, has a disabled
        // checkbox.
        assertTrue(alipay.findViewById<CJPayCircleCheckBox>(R.id.cj_pay_payment_method_checkbox).isChecked)
        assertFalse(wx.findViewById<CJPayCircleCheckBox>(R.id.cj_pay_payment_method_checkbox).isEnabled)

        // Both rows are clicked, but only the available alipay row reaches onItemClick.
        wx.performClick()
        alipay.performClick()
        assertEquals(listOf("alipay"), tapped.map { it.paymentType })
    }

    @Test
    fun aBoundCardOnTheQuickPayPageCarriesItsCardId() {
        val response = CJPayJsonUtils.fromJson(
            """{"data":{"paytype_items":[{"ptcode":"bytepay","paytype_item":{"paytype_info":{"quick_pay":{"cards":[
              {"bank_card_id":"bc-1","card_no":"c-1","status":"1","front_bank_code_name":"BankA","card_no_mask":"**** 1234"}]}}}}]}}""",
            CounterResponse::class.java
        )
        // The card's bank_card_id bc-1 is expected on the first method, whose type is quickpay.
        val methods = PaymentMethodFactory.buildQuickPayMethods(response, PaymentMethodInfo())
        assertEquals("quickpay", methods[0].paymentType)
        assertEquals("bc-1", methods[0].bank_card_id)
    }

    @Test
    fun aDialogButtonOfAnotherTypeCancelsAndGoesBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // PayManager is reached through getInstance, so the code is reset to 0 first; the 104 then
        // comes from the click rather than from earlier state.
        PayManager.getInstance().setResultCode(0)
        // Created with 0 and nulls for the other arguments; the !! fails if createClickListener
        // returns null.
        CounterParams.createClickListener(0, null, activity, null, null, null, null)!!.onClick(View(activity))
        assertEquals(104, PayManager.getInstance().getResultCode())
        assertTrue(activity.isFinishing)
    }
}
