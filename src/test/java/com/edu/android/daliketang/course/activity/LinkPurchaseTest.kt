package com.edu.android.daliketang.course.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseBankes
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.bean.response.CheckoutProductResponse
import com.edu.android.daliketang.pay.order.activity.OrderSubmitActivity
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.stubserver.BackendServer
import com.edu.classroom.assertApart
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Group-link purchase: the link-purchase screen (//class/activity) asks the backend for the activity of the
 * intent's courses, lists the first page's courses on the page's background colour and shows the page's pay price beside
 * its full price. Picking the add-on course reprices the page, and buying the page checks the chosen courses out
 * together and opens the order page with them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class, qualifiers = "h2000dp")
class LinkPurchaseTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun activityCoursesAndPriceAreShown() {
        SellBackend.start()
        val intent = Intent().putExtra("title", "Autumn offer").putExtra("activity_id", "7")
            .putExtra("source_banke_ids", "[\"b-1\"]")
        val controller = Robolectric.buildActivity(LinkPurchaseActivity::class.java, intent).setup()
        val activity = controller.get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Maths, autumn term") }

        assertTrue(texts(activity.window.decorView).toString(), texts(activity.window.decorView).contains("Maths, autumn term"))
        assertEquals("￥299.00 ￥399.00", activity.findViewById<TextView>(R.id.linkpurchase_price).text.toString())
        assertEquals(Color.parseColor("#FFF3E0"), (activity.findViewById<View>(R.id.linkpurchase_list).background as ColorDrawable).color)
        // the back button shows over the title, apart from the price and the buy button at the bottom
        assertNotNull(activity.findViewById<View>(R.id.back_btn).background)
        assertApart(activity.findViewById(R.id.back_btn), activity.findViewById(R.id.linkpurchase_price), activity.findViewById(R.id.linkpurchase_apply))
        val request = BackendServer.requests("/ev/mine/v1/repurchase_activity/").single()
        assertEquals("7", request.fields["activity_id"])

        // course detail, opened from the select screen, brings the other autumn course back (its index among the
        // term's courses); the page shows it in place and prices it
        val term = Gson().fromJson("""{"term": "Autumn", "banke": [{"card_type": 3, "banke_id": "b-9", "title": "Maths, autumn term"},
            {"card_type": 3, "banke_id": "b-12", "title": "Maths, autumn weekend", "sale_info": {"sale_state": 2, "sale_text": "299"}}]}""",
            LinkPurchaseBankes::class.java)
        controller.newIntent(Intent().putExtra("index", 1).putExtra(LinkPurchaseBankes::class.java.simpleName, term))
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Maths, autumn weekend") }
        assertEquals("[\"b-12\"]", BackendServer.requests("/ev/mine/v1/repurchase_activity_price/").single().fields["target_banke_ids"])
    }

    /** the page's add-on course (its aladdin card), picked by the student, is priced with the chosen courses */
    @Test
    fun pickingTheAddOnCourseRepricesThePage() {
        SellBackend.start()
        val intent = Intent().putExtra("title", "Autumn offer").putExtra("activity_id", "7")
            .putExtra("source_banke_ids", "[\"b-1\"]")
        val activity = Robolectric.buildActivity(LinkPurchaseActivity::class.java, intent).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Add Chinese") }

        SellBackend.tap(activity.findViewById<View>(R.id.item_course_wrapper_selector))
        SellBackend.waitUntil { BackendServer.requests("/ev/mine/v1/repurchase_activity_price/").isNotEmpty() }

        val request = BackendServer.requests("/ev/mine/v1/repurchase_activity_price/").single()
        assertEquals("[\"b-9\",\"b-11\"]", request.fields["target_banke_ids"])
        SellBackend.waitUntil { activity.findViewById<TextView>(R.id.linkpurchase_price).text.toString() == "￥449.00 ￥598.00" }
        assertEquals("￥449.00 ￥598.00", activity.findViewById<TextView>(R.id.linkpurchase_price).text.toString())
        assertTrue(activity.findViewById<View>(R.id.item_course_wrapper_selector).isSelected)
        assertTrue(activity.findViewById<ImageView>(R.id.item_course_wrapper_selector).drawable.state.contains(android.R.attr.state_selected))

        // buying the page checks the two courses' times, checks them out together and opens the order page
        SellBackend.tap(activity.findViewById(R.id.linkpurchase_apply))
        var order: Intent? = null
        SellBackend.waitUntil { order = order ?: shadowOf(activity).nextStartedActivity; order != null }
        assertEquals(OrderSubmitActivity::class.java.name, order!!.component!!.className)
        assertEquals(listOf("b-9", "b-11"), order!!.getParcelableExtra<CheckoutProductResponse>("checkout_product_param_key")!!.cards.map { it.bankeId })
        assertTrue(BackendServer.requests("/ev/mine/v1/check_banke_conflict/").single().toString().contains("b-11"))
        val products = BackendServer.requests("/ev/trade/v1/checkout_product/").single().fields["products"]!!
        assertTrue(products, products.contains("b-9") && products.contains("b-11"))
    }
}
