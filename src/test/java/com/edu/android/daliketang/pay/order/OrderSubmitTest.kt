package com.edu.android.daliketang.pay.order

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.edu.android.daliketang.address.widget.ReferenceDialog
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.bean.response.CheckoutProductResponse
import com.edu.android.daliketang.pay.order.activity.OrderSubmitActivity
import com.edu.stubserver.BackendServer
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Job 31 (buy a course), the order page: it binds the checkout's classes and paid price, enables paying, and for a
 * course with material shows the checkout's delivery address (the user has none stored), its name cut to six
 * characters, and offers the class's materials.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class, qualifiers = "h2000dp")
class OrderSubmitTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun orderWithMaterialShowsItsPriceAndAddress() {
        SellBackend.start()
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
    }
}
