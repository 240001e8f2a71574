package com.edu.android.daliketang.pay.order

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.address.widget.ReferenceDialog
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.bean.Coupon
import com.edu.android.daliketang.pay.bean.response.CheckoutProductResponse
import com.edu.android.daliketang.pay.order.activity.OrderToPayActivity
import com.edu.android.daliketang.pay.order.activity.UsableCouponsActivity
import com.edu.android.daliketang.pay.bean.response.PreOrderResponse
import com.edu.android.daliketang.pay.bean.AddressInfo
import com.edu.android.daliketang.pay.order.activity.OrderSubmitActivity
import com.edu.android.daliketang.videohomework.tap
import com.edu.android.utils.ClickIntervalChecker
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Buy a course, the order page: it binds the checkout's classes and paid price, enables paying, and for a
 * course with material shows the checkout's delivery address (the user has none stored), its name cut to six
 * characters, and offers the class's materials. Coupons from the order page: its coupon row lists the checkout's usable
 * and unusable coupons (with the reason) and returns the one picked. The to-pay page of an order with material shows
 * the address handed to it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class, qualifiers = "h2000dp")
class OrderSubmitTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        PreferenceStore.getSettingPrefs(ApplicationProvider.getApplicationContext()).edit().remove("order_policy_status").commit()
    }

    @Test
    fun orderWithMaterialShowsItsPriceAndAddress() {
        SellBackend.start()
        // the settings ask for the purchase agreement, so the page shows its policy line
        PreferenceStore.getSettingPrefs(ApplicationProvider.getApplicationContext()).edit().putInt("order_policy_status", 1).commit()
        val checkout = Gson().fromJson(
            """{"total_price": 12000, "pay_price": 9900,
                "cards": [{"title": "Math class", "teacher_list": [], "along_material": [{"name": "Workbook"}]}],
                "address": {"contact_name": "Zhang Sanfeng", "contact_phone": "13800000000", "address_detail": "Road 1"}}""",
            CheckoutProductResponse::class.java
        )
        val intent = Intent().putExtra("checkout_product_param_key", checkout)
        val activity = Robolectric.buildActivity(OrderSubmitActivity::class.java, intent).setup().get()
        val address = activity.findViewById<View>(R.id.addressContainer)
        SellBackend.waitUntil { address.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, address.visibility)
        assertEquals("Zhang ...", activity.findViewById<TextView>(R.id.name).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.tvToPay).isEnabled)
        assertEquals(1, BackendServer.requests("/ev/me/v1/address_list/").size)
        // the class with material offers its materials, a tap showing them
        val materials = activity.findViewById<TextView>(R.id.tag_show_reference)
        assertTrue(materials.isShown && materials.text.isNotEmpty())
        materials.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ReferenceDialog)
        // the student's two fields ask for what the page reads from them
        assertEquals(listOf("Student's name", "Student's ID number"), listOf(R.id.studentNameText, R.id.studentLicenseNumberText)
            .map { activity.findViewById<TextView>(it).hint.toString() })
        // a finger on the pay button reaches its check (the student's fields are empty), one on back closes the page
        assertTrue(activity.findViewById<View>(R.id.policyView).isShown)
        touch(activity, activity.findViewById(R.id.tvToPay))
        assertEquals("请输入必填信息", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        touch(activity, activity.findViewById(R.id.order_submit_back))
        assertTrue(activity.isFinishing)
    }

    /** taps the middle of [view] through the window's touch dispatch, as a finger does */
    private fun touch(activity: Activity, view: View) {
        ClickIntervalChecker.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(activity.window.decorView, view)
    }

    @Test
    fun couponRowListsTheCouponsAndReturnsThePickedOne() {
        SellBackend.start()
        val checkout = Gson().fromJson(
            """{"total_price": 9900, "pay_price": 9900, "cards": [{"title": "Math class", "banke_id": "b-1", "teacher_list": []}],
                "available_coupons": [{"available": true, "coupon": {"coupon_id": "c-1", "title": "Ten off", "amount": "1000"}}],
                "unavailable_coupons": [{"coupon": {"coupon_id": "c-2", "title": "Big class only", "amount": "5000"},
                    "unavailable_reason": ["Only for big classes"]}]}""",
            CheckoutProductResponse::class.java
        )
        val order = Robolectric.buildActivity(OrderSubmitActivity::class.java, Intent().putExtra("checkout_product_param_key", checkout)).setup().get()
        val toPay = order.findViewById<TextView>(R.id.tvToPay)
        SellBackend.waitUntil { toPay.isEnabled }
        val count = order.findViewById<TextView>(R.id.tvCouponPriceInRmb)
        val holder = (count.parent as View).background
        assertNotEquals(count.currentTextColor, (holder as? ColorDrawable)?.color ?: (holder as GradientDrawable).color!!.defaultColor)
        SellBackend.tap(order.findViewById(R.id.tvCouponPriceWrapper))
        val opened = shadowOf(order).nextStartedActivity
        assertEquals(UsableCouponsActivity::class.java.name, opened.component!!.className)

        val coupons = Robolectric.buildActivity(UsableCouponsActivity::class.java, opened).setup().get()
        val shown = SellBackend.texts(coupons.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Ten off", "Big class only", "Only for big classes")))
        // the picked row's mark (at first "no coupon") draws apart from an unpicked one's
        val mark = { text: String -> (SellBackend.rowWithText(coupons.window.decorView, text)!!
            .findViewById<ImageView>(R.id.item_coupon_wrapper_selector).drawable.current as GradientDrawable).color }
        assertNotEquals(mark("No coupon"), mark("Ten off"))
        // the "no coupon" row's mark stands at its end, beside its words
        val none = SellBackend.findText(coupons.window.decorView, "No coupon")!!
        val noneMark = windowRect(SellBackend.rowWithText(coupons.window.decorView, "No coupon")!!.findViewById(R.id.item_coupon_wrapper_selector))
        assertTrue(noneMark.left > windowRect(none).right && noneMark.centerY() in windowRect(none).top..windowRect(none).bottom)
        SellBackend.tap(SellBackend.rowWithText(coupons.window.decorView, "Ten off")!!)
        assertTrue(coupons.isFinishing)
        assertEquals("c-1", shadowOf(coupons).resultIntent.getParcelableExtra<Coupon>("result")!!.couponId)
    }

    @Test
    fun toPayPageOfAnOrderWithMaterialShowsItsAddress() {
        SellBackend.start()
        val preOrder = Gson().fromJson(
            """{"order_info": {"order_id": "o-9", "status": 1, "pay_price": 9900, "total_price": 9900},
                "cards": [{"title": "Math class", "banke_id": "b-1", "teacher_list": [], "along_material": [{"name": "Workbook"}]}]}""",
            PreOrderResponse::class.java
        )
        val address = Gson().fromJson(
            """{"contact_name": "Li Si", "contact_phone": "13800000001", "address_detail": "Road 2"}""", AddressInfo::class.java
        )
        val intent = Intent().putExtra("pre_order_param_key", preOrder).putExtra("pre_order_param_address_key", address)
        val activity = Robolectric.buildActivity(OrderToPayActivity::class.java, intent).setup().get()
        SellBackend.waitUntil { SellBackend.texts(activity.window.decorView).contains("Li Si") }

        assertEquals("13800000001", activity.findViewById<TextView>(R.id.tvPhone).text.toString())
        // the phone stands beside the name, on its line
        val (name, phone) = listOf(R.id.tvName, R.id.tvPhone).map { windowRect(activity.findViewById(it)) }
        assertTrue(phone.left >= name.right && phone.centerY() in name.top..name.bottom)
    }
}
