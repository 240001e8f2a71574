package com.edu.android.daliketang.goldmall

import android.content.Intent
import android.widget.TextView
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.goldmall.activity.GoldMallDetailActivity
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 38 (gold mall): a product's page asks the backend for the product and shows its title, price, the few left in
 * stock and the text blocks of its detail; a product the user may exchange gets an enabled exchange button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class GoldMallDetailTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun productDetailShowsItsInfoAndTextBlocks() {
        SellBackend.start()
        val intent = Intent().putExtra("product_id", "p-7")
        val activity = Robolectric.buildActivity(GoldMallDetailActivity::class.java, intent).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Two pencils inside") }

        assertTrue(texts(activity.window.decorView).containsAll(listOf("Pencil box", "300", "剩余5件", "Made of wood")))
        val exchange = activity.findViewById<TextView>(R.id.detail_exchange_tv)
        assertEquals("兑换", exchange.text.toString())
        assertTrue(exchange.isEnabled)
        assertEquals("p-7", BackendServer.requests("/ev/mall/v1/product_detail/").single().fields["product_id"])
    }
}
