package com.edu.android.daliketang.pay.order

import android.content.Intent
import android.widget.TextView
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.edu.android.daliketang.activity.MainActivity
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.bean.response.CheckoutProductResponse
import com.edu.android.daliketang.pay.order.activity.OrderSubmitActivity
import com.edu.android.daliketang.pay.order.activity.PaySuccActivity
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.stubserver.BackendServer
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Buy a course, paying from the order page: with the student's name and ID number typed in, the order is
 * confirmed with the backend and goes to the cashier; once the cashier answers paid (set by the test: the stand-in
 * answers unpaid) and the backend has the order paid, the pay result page opens for the order and shows the contact
 * the backend gives for a teacher not yet assigned, and its button leads to the my-courses tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class, qualifiers = "h2000dp")
class OrderPayTest {
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun paidOrderOpensThePayResult() {
        startWithPrivacyAccepted("/sell/backend")
        val checkout = Gson().fromJson(
            """{"total_price": 9900, "pay_price": 9900, "cards": [{"title": "Math class", "banke_id": "b-1", "teacher_list": []}]}""",
            CheckoutProductResponse::class.java
        )
        val intent = Intent().putExtra("checkout_product_param_key", checkout)
        val activity = Robolectric.buildActivity(OrderSubmitActivity::class.java, intent).setup().get()
        val toPay = activity.findViewById<TextView>(R.id.tvToPay)
        SellBackend.waitUntil { toPay.isEnabled }

        activity.findViewById<TextView>(R.id.studentNameText).text = "Zhang Xiaoming"
        activity.findViewById<TextView>(R.id.studentLicenseNumberText).text = "110101201001011234"
        TTCJPayUtils.answerForTest(TTCJPayResult.CODE_PAID)
        SellBackend.tap(toPay)
        var result: Intent? = null
        SellBackend.waitUntil {
            result = generateSequence { shadowOf(activity.application).nextStartedActivity }
                .firstOrNull { it.component?.className == PaySuccActivity::class.java.name }
            result != null
        }

        assertTrue(result != null)
        assertEquals("o-31", result!!.getStringExtra("order_id"))
        assertEquals(1, BackendServer.requests("/ev/trade/v2/create_confirm_order/").size)
        assertEquals("o-31", BackendServer.requests("/ev/mine/v1/after_purchase/").single().fields["order_id"])
        val succ = Robolectric.buildActivity(PaySuccActivity::class.java, result).setup().get()
        assertEquals("Add the teacher", succ.findViewById<TextView>(R.id.pay_succ_unappropriated_panel_title).text.toString())
        assertEquals("The teacher will call you", succ.findViewById<TextView>(R.id.pay_succ_unappropriated_panel_hint).text.toString())

        // the page's button, with its word, leads to the my-courses tab and asks it to refresh
        val done = succ.findViewById<TextView>(R.id.pay_succ_btn)
        assertEquals("Go to my courses", done.text.toString())
        done.performClick()
        val launch = shadowOf(succ).nextStartedActivity
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        assertTrue(launch.getBooleanExtra("mycourseTab", false) && launch.getBooleanExtra("needRefresh", false))
    }
}
