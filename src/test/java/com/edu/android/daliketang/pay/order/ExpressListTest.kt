package com.edu.android.daliketang.pay.order

import android.net.Uri
import com.edu.android.daliketang.OrderRouteHandler
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.rowWithText
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.android.daliketang.pay.order.activity.ExpressDetailActivity
import com.edu.android.daliketang.pay.order.activity.ExpressListActivity
import com.edu.android.widget.LoadingView
import com.edu.classroom.views
import com.edu.stubserver.BackendServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Track shipments: a shipments link opens the shipments screen, which asks the backend for the order's parcels
 * and lists each one with its class; a parcel on its way shows its latest route, one not sent yet is listed with its
 * class alone. The parcel on its way opens its detail: the receiver and the parcel's route from the backend. A detail
 * the backend answers with an error status shows the network error in place of the loading mark; its retry asks again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class, qualifiers = "h2000dp")
class ExpressListTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun parcelsOfTheOrderAreListed() {
        SellBackend.start()
        // a shipments link (express/list?orderid=) goes through the order scheme handler to the express/list route
        val intent = OrderRouteHandler().route(Uri.parse("app://express/list?orderid=o-9"), "express", "/list", JSONObject()).b()
        assertEquals(ExpressListActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ExpressListActivity::class.java, intent).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Reading set") }

        val shown = texts(activity.window.decorView)
        assertTrue(shown.containsAll(listOf("Order o-9 left the warehouse", "Math workbook", "Reading set")))
        assertEquals("o-9", BackendServer.requests("/ev/me/v1/express_list/").single().fields["order_id"])
        // the parcel not shipped yet, sent with no status words, shows the layout's
        assertEquals(activity.getString(R.string.pay_express_not_shipped), rowWithText(activity.window.decorView, "Reading set")!!.findViewById<TextView>(R.id.tvExpressStatus).text.toString())

        // a row's words stand inside its padding, not at the list's edge
        val row = rowWithText(activity.window.decorView, "Math workbook")!!
        assertTrue(com.edu.classroom.windowRect(row.findViewById(R.id.tvBanke)).left > com.edu.classroom.windowRect(row).left)
        // the parcel on its way opens its route on the shipment detail route (//express/detail)
        SellBackend.tap(rowWithText(activity.window.decorView, "Math workbook")!!)
        val detail = shadowOf(activity.application).nextStartedActivity
        assertEquals(ExpressDetailActivity::class.java.name, detail.component!!.className)
        val screen = Robolectric.buildActivity(ExpressDetailActivity::class.java, detail).setup().get()
        SellBackend.waitUntil { texts(screen.window.decorView).contains("【Tianjin】Picked up") }
        assertTrue(texts(screen.window.decorView).containsAll(listOf("Li Lei", "【Beijing】Left the Beijing hub", "【Tianjin】Picked up")))
        // a parcel with a route does not show the no-route notice
        assertFalse(screen.findViewById<View>(R.id.emptyView).isShown)
        assertEquals("e-1", BackendServer.requests("/ev/me/v1/express_detail/").single().fields["express_id"])
    }

    @Test
    fun aDetailAnsweredWithAnErrorStatusOffersItsRetry() {
        // a backend with no data answers the route's request 404
        TestNetworkProvider.startBackend(folder.root)
        val intent = Intent().putExtra("suborder_param_key", "s-1").putExtra("express_id", "e-1")
        val screen = Robolectric.buildActivity(ExpressDetailActivity::class.java, intent).setup().get()
        SellBackend.waitUntil { texts(screen.window.decorView).contains("网络异常") }
        assertTrue(SellBackend.findText(screen.window.decorView, "网络异常")!!.isShown)
        assertFalse(views(screen.window.decorView, LoadingView::class.java).any { it.isShown })

        SellBackend.start()
        SellBackend.tap(screen.findViewById(R.id.error_retry))
        SellBackend.waitUntil { texts(screen.window.decorView).contains("【Tianjin】Picked up") }
        assertFalse(SellBackend.findText(screen.window.decorView, "网络异常")?.isShown ?: false)
    }
}
