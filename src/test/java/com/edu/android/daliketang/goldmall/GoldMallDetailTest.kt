package com.edu.android.daliketang.goldmall

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.FlutterDepend
import com.edu.android.daliketang.R
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.goldmall.activity.GoldMallDetailActivity
import com.edu.android.daliketang.goldmall.activity.GoldMallExchangeRecordActivity
import com.edu.android.daliketang.goldmall.activity.GoldMallExchangeSuccActivity
import com.edu.android.daliketang.goldmall.activity.GoldMallListActivity
import com.edu.android.daliketang.goldmall.activity.GoldMallOrderActivity
import com.edu.android.daliketang.pay.bean.AddressInfo
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.classroom.windowRect
import com.edu.evcommon.EvCommonPlugin
import com.edu.flutter_biz.ContainerActivity
import com.edu.stubserver.BackendServer
import com.google.gson.Gson
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Gold mall: a product's page asks the backend for the product and shows its title, price, the few left in
 * stock and the text blocks of its detail; a product the user may exchange gets an enabled exchange button. Exchanging
 * opens the order page for that product, whose address card asks for an address while none is stored; with the
 * address the user gives, the order is paid from the coin wallet
 * and the exchange result page opens, saying that the exchange went through. The exchange records page shows the network error
 * when its answer has no body (an error status). The native product list shows the backend's products, and a pull
 * down on it reloads them from the first. On the Flutter gold mall (the list page on the shared engine), the address
 * picked on the chooser the page opens is answered to the page, and the
 * page's order call opens the order page (//flutter/goldmall_order), a page of the Flutter container pushed on that
 * engine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class GoldMallDetailTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    @Config(qualifiers = "w411dp-h1200dp")
    fun productDetailShowsItsInfoAndTextBlocks() {
        SellBackend.start()
        val intent = Intent().putExtra("product_id", "p-7")
        val activity = Robolectric.buildActivity(GoldMallDetailActivity::class.java, intent).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Two pencils inside") }

        assertTrue(texts(activity.window.decorView).containsAll(listOf("Pencil box", "300", "剩余5件", "Made of wood")))
        val exchange = activity.findViewById<TextView>(R.id.detail_exchange_tv)
        assertEquals("兑换", exchange.text.toString())
        // the title bar names the page (it read the placeholder words Detail title)
        assertEquals("Item details", activity.findViewById<TextView>(R.id.detail_title).text.toString())
        assertTrue(exchange.isEnabled)
        // the exchange button's ground tells its enabled state from its disabled one
        val enabledGround = (exchange.background.current as android.graphics.drawable.GradientDrawable).color!!.defaultColor
        exchange.isEnabled = false
        assertTrue(enabledGround != (exchange.background.current as android.graphics.drawable.GradientDrawable).color!!.defaultColor)
        exchange.isEnabled = true
        // the back button, which the code only listens to, draws a mark
        assertNotNull(activity.findViewById<View>(R.id.back_btn).background)
        // the pictures' pager spans the page 375dp high with its index (1/2) over its bottom end, the name below it
        val pager = windowRect(activity.findViewById(R.id.viewpager))
        val index = activity.findViewById<TextView>(R.id.detailPagerIndex)
        assertEquals("1/2", index.text.toString())
        assertTrue(pager.width() == activity.window.decorView.width && pager.height() == (375 * activity.resources.displayMetrics.density).toInt())
        assertTrue(pager.contains(windowRect(index)) && windowRect(index).left > pager.centerX())
        assertTrue(pager.bottom <= windowRect(activity.findViewById(R.id.detailDescription)).top)
        // the back button stands in the title bar's row, not above it
        assertTrue(windowRect(activity.findViewById(R.id.detail_title)).top < windowRect(activity.findViewById(R.id.back_btn)).bottom)
        assertEquals("p-7", BackendServer.requests("/ev/mall/v1/product_detail/").single().fields["product_id"])
    }

    @Test
    fun exchangeIsPaidFromTheWalletWithTheGivenAddress() {
        SellBackend.start()
        val detail = Robolectric.buildActivity(GoldMallDetailActivity::class.java, Intent().putExtra("product_id", "p-7"))
            .setup().get()
        SellBackend.waitUntil { texts(detail.window.decorView).contains("Two pencils inside") }
        detail.findViewById<TextView>(R.id.detail_exchange_tv).performClick()
        val orderIntent = shadowOf(detail.application).nextStartedActivity
        assertEquals(GoldMallOrderActivity::class.java.name, orderIntent.component!!.className)

        val order = Robolectric.buildActivity(GoldMallOrderActivity::class.java, orderIntent).setup().get()
        assertEquals("Pencil box", order.findViewById<TextView>(R.id.exchange_record_title).text.toString())
        // the confirm button, which the page only listens to, reads its word (it was a bare box)
        assertEquals(order.getString(R.string.goldmall_confirm_exchange), order.findViewById<TextView>(R.id.confirm_exchange).text.toString())
        val card = order.findViewById<View>(R.id.addressCard) // no address stored: the card asks for one
        SellBackend.waitUntil { card.height > 0 }
        assertTrue(texts(card).contains("Add a delivery address") && card.height > 0)
        card.performClick()
        val address = Gson().fromJson(
            """{"contact_name": "Zhang San", "contact_phone": "13800000000", "address_detail": "Road 1", "is_default": true}""",
            AddressInfo::class.java
        )
        shadowOf(order).receiveResult(shadowOf(order).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("address_param_key", address))
        // the chosen address is the default one: its badge shows the layout's word
        assertEquals(order.getString(R.string.address_default), card.findViewById<TextView>(R.id.tvDefault).text.toString())
        order.findViewById<View>(R.id.confirm_exchange).performClick()
        var opened: Intent? = null
        SellBackend.waitUntil {
            opened = generateSequence { shadowOf(order.application).nextStartedActivity }
                .firstOrNull { it.component?.className == GoldMallExchangeSuccActivity::class.java.name }
            opened != null
        }

        assertTrue(opened != null)
        // the result page, whose title bar the code leaves blank, says that the exchange went through
        val succ = Robolectric.buildActivity(GoldMallExchangeSuccActivity::class.java, opened).setup().get()
        assertTrue(texts(succ.window.decorView).contains(succ.getString(R.string.goldmall_exchange_succ_title)))
        assertEquals(succ.getString(R.string.goldmall_exchange_succ_back), succ.findViewById<TextView>(R.id.exchange_succ_back).text.toString())
        val pay = BackendServer.requests("/ev/trade/v1/wallet_pay/").single()
        assertEquals("p-7", pay.fields["product_id"])
        assertTrue(pay.fields["address"]!!.contains("Zhang San"))
    }

    @Test
    fun exchangeRecordsAnsweredWithoutABodyShowTheNetworkError() {
        SellBackend.start()
        val activity = Robolectric.buildActivity(GoldMallExchangeRecordActivity::class.java).setup().get()
        val error = activity.getString(R.string.goldmall_net_error_tip)
        SellBackend.waitUntil { texts(activity.window.decorView).contains(error) }

        assertTrue(texts(activity.window.decorView).contains(error))
        assertEquals("0", BackendServer.requests("/ev/mall/v1/exchange_records/").single().fields["offset"])
    }

    @Test
    fun productListReloadsFromTheFirstOnPullDown() {
        SellBackend.start()
        val activity = Robolectric.buildActivity(GoldMallListActivity::class.java).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Pencil box") }
        // the coin balance the list's head writes as a bare number (500) follows its words
        val shown = texts(activity.window.decorView)
        assertEquals("500", shown.getOrNull(shown.indexOf(activity.getString(R.string.goldmall_my_coins)) + 1))
        // the product's square picture spans its cell, its name and then its price below it
        val cell = { id: Int -> activity.findViewById<View>(id) }
        val top = { id: Int -> windowRect(cell(id)).top }
        assertEquals(cell(R.id.item_img).width, cell(R.id.item_img).height)
        assertTrue(cell(R.id.item_img).width * 2 > (cell(R.id.item_img).parent.parent as View).width)
        assertTrue(windowRect(cell(R.id.item_img)).bottom <= top(R.id.item_title) && top(R.id.item_title) < top(R.id.item_desc))

        val refresh = activity.findViewById<ViewGroup>(R.id.refreshLayout)
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10f, 400f, 0))
        val offsets = { BackendServer.requests("/ev/mall/v1/product_list/").map { it.fields["offset"] } }
        SellBackend.waitUntil { offsets().size == 2 }
        assertEquals(listOf("0", "0"), offsets())
    }

    @Test
    fun flutterListOrderCallOpensTheOrderPage() {
        ModuleLocator.getInstance(FlutterDepend::class.java).init(RuntimeEnvironment.getApplication())
        val list = Robolectric.buildActivity(ContainerActivity::class.java, Intent().putExtra("flutter_route", "goldmall_list"))
            .setup()
        // the engine's Dart side, which does not run here, says it is ready, then the list page asks for its orders
        EvCommonPlugin.getInstance().onMethodCall(MethodCall("flutterReady", null), answer)
        // the address the user picks on the chooser the page's chooseAddress opens comes back to the page
        var picked: Any? = null
        EvCommonPlugin.getInstance().onMethodCall(MethodCall("chooseAddress", null), object : MethodChannel.Result by answer {
            override fun success(result: Any?) { picked = result }
        })
        shadowOf(list.get()).receiveResult(shadowOf(list.get()).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("address_param_key", AddressInfo().apply { name = "Li Si" }))
        assertTrue(picked.toString().contains("Li Si"))
        EvCommonPlugin.getInstance().onMethodCall(MethodCall("gotoOrder", null), answer)
        val order = shadowOf(list.get().application).nextStartedActivity

        assertEquals(ContainerActivity::class.java.name, order.component!!.className)
        val orderPage = Robolectric.buildActivity(ContainerActivity::class.java, order).setup()
        assertEquals("goldmall_order", FlutterEngineCache.getInstance().get("flutter_cache_id")!!.navigationChannel.currentRoute())
        // the pages leave the shared engine (their handlers and memory sampling stop), as when the user goes back
        orderPage.destroy()
        list.destroy()
    }

    private val answer = object : MethodChannel.Result {
        override fun success(result: Any?) {}
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
        override fun notImplemented() {}
    }
}
