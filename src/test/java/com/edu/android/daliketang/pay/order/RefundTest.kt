package com.edu.android.daliketang.pay.order

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.OrderDepend
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.rowWithText
import com.edu.android.daliketang.pay.entity.response.RefundDetailResponse
import com.edu.android.daliketang.pay.filter.FilterDialog
import com.edu.android.daliketang.pay.order.activity.RefundActivity
import com.edu.android.daliketang.pay.order.activity.RefundingActivity
import com.edu.stubserver.BackendServer
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Refund: the refund page, opened with the order's refund detail as the order detail opens it, shows the
 * refundable amount, lists the paid amount, and asks for a reason; with a reason chosen and the refund confirmed, the backend gets the
 * refund with the reason's type and id, and the refunding page opens and lists the refund's steps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class, qualifiers = "h2000dp")
class RefundTest {
    /** a fresh order registry: screens that earlier tests left open stay listed in the shared one and hear this test's order change */
    @Before
    fun freshOrderRegistry() {
        ModuleLocator.registerInstance(OrderDepend::class.java, OrderDependImpl())
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun confirmedRefundWithAReasonOpensRefunding() {
        SellBackend.start()
        val activity = Robolectric.buildActivity(RefundActivity::class.java, refundIntent()).setup().get()
        assertEquals("¥80.00", activity.findViewById<TextView>(R.id.refund_money).text.toString())
        // the refund's list lays out its rows: the paid amount and its breakdown
        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view)
        SellBackend.waitUntil { rowWithText(rows, "Paid") != null }
        assertTrue(rowWithText(rows, "Paid") != null)

        val picker = waitForDialog<FilterDialog>(activity)
        SellBackend.waitUntil { rowWithText(picker.requireView(), "Schedule conflict") != null }
        SellBackend.tap(rowWithText(picker.requireView(), "Schedule conflict")!!)
        assertEquals(activity.getString(R.string.pay_refund_submit), activity.findViewById<TextView>(R.id.action).text.toString())
        SellBackend.tap(activity.findViewById(R.id.action))
        waitForDialog<CommonDialog>(activity)
            .requireView().findViewById<View>(R.id.right_btn_textview).performClick()
        var opened: Intent? = null
        SellBackend.waitUntil {
            opened = shadowOf(activity.application).nextStartedActivity
            opened != null
        }

        assertEquals(RefundingActivity::class.java.name, opened!!.component!!.className)
        // the refunding page lists the refund's steps from the backend
        val refunding = Robolectric.buildActivity(RefundingActivity::class.java, opened).setup().get()
        val steps = refunding.findViewById<RecyclerView>(R.id.recycler_status)
        SellBackend.waitUntil { rowWithText(steps, "Refunded") != null }
        assertTrue(rowWithText(steps, "Refund applied") != null && rowWithText(steps, "Refunded") != null)
        val request = BackendServer.requests("/ev/trade/v1/confirm_refund/").single()
        assertEquals(listOf("o-1", "s-1", "[3,31]", "8000"),
            listOf(request.fields["order_id"], request.fields["sub_order_id"], request.fields["reason"], request.fields["refund_amount"]))
    }

    /** the system re-creates the page while the reason picker is open: the picker it left closes and the page opens its own again */
    @Test
    fun refundPageReopensItsPickerWhenRecreated() {
        SellBackend.start()
        val controller = Robolectric.buildActivity(RefundActivity::class.java, refundIntent()).setup()
        waitForDialog<FilterDialog>(controller.get())
        val activity = controller.recreate().get()
        val shown = { all(activity.supportFragmentManager.fragments).filterIsInstance<FilterDialog>().mapNotNull { it.view } }
        SellBackend.waitUntil { shown().size == 1 && rowWithText(shown()[0], "Schedule conflict") != null }
        assertEquals(1, shown().size)
        assertTrue(rowWithText(shown()[0], "Schedule conflict") != null)
    }

    /** the refund page's intent as the order detail builds it: the order's refund detail, with one reason */
    private fun refundIntent(): Intent {
        val detail = Gson().fromJson(
            """{"refundable_amount": 8000, "refund_mode": {"refund_mode": 1, "name": "Back to the payer"},
                "refund_amount": [{"amount": 9900, "title": "Paid", "negative": false,
                  "refund_amount_detail": [{"amount": 1900, "name": "Lessons taken", "negative": true}]}],
                "refund_reason_types": [{"id": 3, "name": "Time", "refund_reasons": [{"id": 31, "name": "Schedule conflict", "extra_reason": false}]}]}""",
            RefundDetailResponse::class.java
        )
        val card = Gson().fromJson("""{"title": "Math class", "banke_id": "b-1", "teacher_list": []}""", Card::class.java)
        return Intent().putExtra("card", card).putExtra("orderId", "o-1").putExtra("subOrderId", "s-1")
            .putExtra("detail", detail)
    }

    private inline fun <reified T : Fragment> waitForDialog(activity: FragmentActivity): T {
        SellBackend.waitUntil { all(activity.supportFragmentManager.fragments).any { it is T && it.view != null } }
        return all(activity.supportFragmentManager.fragments).filterIsInstance<T>().first { it.view != null }
    }

    fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

}
