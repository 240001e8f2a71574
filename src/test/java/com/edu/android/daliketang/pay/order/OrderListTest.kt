package com.edu.android.daliketang.pay.order

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.daliketang.R
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.android.daliketang.pay.order.activity.OrderDetailActivity
import com.edu.android.daliketang.pay.order.activity.OrderListActivity
import com.edu.android.daliketang.pay.order.fragment.OrderListFragment
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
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
import org.robolectric.annotation.Config
import java.io.File

/**
 * Orders: the order list asks the backend for the first 20 orders and shows each with its classes, its
 * item count and paid price in yuan, and its status, under its title bar (shown above the list); a pull up on the list
 * asks for the orders after those shown; an order's detail
 * shows the order with its status and paid price, its refund's reason, the course agreement and no pay or cancel
 * button once it is paid, having asked for the order's usable coupons.
 * No orders show the empty hint; a failed load shows the network error, whose retry loads the list again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class, qualifiers = "h2000dp")
class OrderListTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun ordersAreListedWithCountPriceAndStatus() {
        SellBackend.start()
        val activity = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Writing class") }

        val shown = texts(activity.window.decorView)
        assertTrue(shown.containsAll(listOf("Math class", "共1项 合计：￥99.00", "已支付")))
        assertTrue(shown.containsAll(listOf("Reading class", "共2项 合计：￥45.50", "待支付")))
        assertTrue(ColorUtils.calculateContrast(SellBackend.findText(activity.window.decorView, "待支付")!!.currentTextColor, Color.WHITE) > 2)
        // an order's status, its total and its pay button stand at the end of its card
        val rowEnd = { text: String -> windowRect(SellBackend.findText(activity.window.decorView, text)!!).right }
        assertTrue(listOf("待支付", "共2项 合计：￥45.50", "付款").all { rowEnd(it) > activity.window.decorView.width * 3 / 4 })
        // a class's row leads with its name, its time under it
        val math = SellBackend.findText(activity.window.decorView, "Math class")!!
        assertTrue(windowRect(math).bottom <= windowRect((math.parent.parent as View).findViewById(R.id.tvClassTime)).top)
        val request = BackendServer.requests("/ev/trade/v1/order_list/").single()
        assertEquals(listOf("0", "20"), listOf(request.fields["offset"], request.fields["count"]))
        val titleBar = activity.findViewById<View>(R.id.title_bar)
        assertTrue(titleBar.getGlobalVisibleRect(Rect()))
        assertTrue(titleBar.bottom <= activity.findViewById<View>(R.id.fragment_container).top)

        val shownRows = activity.findViewById<RecyclerView>(R.id.order_list_recycler_view).adapter!!.itemCount
        val refresh = activity.findViewById<ViewGroup>(R.id.refresh_layout)
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 400f, 0))
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10f, 10f, 0))
        SellBackend.waitUntil { BackendServer.requests("/ev/trade/v1/order_list/").size == 2 }
        assertEquals("$shownRows", BackendServer.requests("/ev/trade/v1/order_list/").last().fields["offset"])
    }

    @Test
    fun anEmptyListShowsItsHintAndAFailedLoadItsRetry() {
        val data = folder.newFolder("ev", "trade", "v1")
        File(data, "order_list.json").writeText("""{"err_no": 0, "total_count": 0, "order_item": []}""")
        // the list asks for the addresses beside the orders, and an error status of either fails the load
        File(folder.newFolder("ev", "me", "v1"), "address_list.json").writeText("""{"err_no": 0}""")
        TestNetworkProvider.startBackend(folder.root)
        val activity = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("暂无订单") }
        assertTrue(SellBackend.findText(activity.window.decorView, "暂无订单")!!.isShown)

        BackendServer.stop()
        (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as OrderListFragment).onOrderChange()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("网络异常") }
        assertTrue(SellBackend.findText(activity.window.decorView, "网络异常")!!.isShown)
        // the error's picture, words and retry button stand in the screen's middle, one under another
        val middle = { id: Int -> windowRect(activity.findViewById(id)).centerX() }
        val centre = activity.window.decorView.width / 2
        assertTrue(listOf(R.id.error_image, R.id.error_tip, R.id.error_retry).all { Math.abs(middle(it) - centre) <= 2 })
        SellBackend.start()
        SellBackend.tap(activity.findViewById(R.id.error_retry))
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Math class") }
        assertFalse(SellBackend.findText(activity.window.decorView, "网络异常")?.isShown ?: false)
    }

    @Test
    fun anOrderWithoutClassesShowsItsTotalStatusAndPayButton() {
        File(folder.newFolder("ev", "trade", "v1"), "order_list.json").writeText("""{"err_no": 0, "total_count": 1, "order_item": [
            {"order_info": {"order_id": "o-3", "status": 1, "pay_price": 4550, "total_price": 4550, "create_time": 1700000100}, "cards": []}]}""")
        File(folder.newFolder("ev", "me", "v1"), "address_list.json").writeText("""{"err_no": 0}""")
        TestNetworkProvider.startBackend(folder.root)
        val activity = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("待支付") }
        assertTrue(texts(activity.window.decorView).containsAll(listOf("共0项 合计：￥45.50", "待支付", "付款")))
    }

    @Test
    fun orderDetailShowsTheOrderWithItsStatus() {
        SellBackend.start()
        val intent = Intent().putExtra("order_param_key", "o-1")
        val activity = Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("o-1") }

        assertEquals("已支付", activity.findViewById<TextView>(R.id.tvStatus).text.toString())
        assertEquals("99.00", activity.findViewById<TextView>(R.id.tvPaidPriceInRmb).text.toString())
        val agreement = activity.findViewById<TextView>(R.id.course_agreement)
        assertEquals("Read《Course》&《Policies》", agreement.text.toString())
        assertFalse(activity.findViewById<View>(R.id.tvToPay).isShown || activity.findViewById<View>(R.id.tvCancelOrder).isShown)
        // its sections (the class, then the order) stand one under another
        val sections = activity.findViewById<ViewGroup>(R.id.llOrderDetailContainer)
        assertTrue(sections.getChildAt(1).top >= sections.getChildAt(0).bottom)
        // the class's row leads with its name, its price at the row's end on the name's line
        val name = windowRect(activity.findViewById(R.id.tvTitle))
        val price = windowRect(activity.findViewById(R.id.tvPrice))
        assertTrue(price.left >= name.right && price.right > sections.width * 3 / 4 && price.top < name.bottom && name.top < price.bottom)
        // the status's words start below the back button over the header
        val status = activity.findViewById<TextView>(R.id.tvStatus)
        assertTrue(status.isShown && windowRect(status).top + status.paddingTop >= windowRect(activity.findViewById(R.id.back_btn_white)).bottom)
        // the agreement's line starts in from the screen's edge, as the rows' words do, below the last section
        val agreementRect = windowRect(agreement)
        assertTrue(agreementRect.left == windowRect(activity.findViewById(R.id.tvTitle)).left && agreementRect.top > windowRect(activity.findViewById(R.id.tvPayTypeValue)).bottom)
        // the paid price, the order's number and times stand at the ends of their rows
        assertTrue(listOf(R.id.tvPaidPriceInRmb, R.id.tvOrderNoValue, R.id.tvCreateTimeValue, R.id.tvPayTypeValue)
            .all { windowRect(activity.findViewById(it)).right > sections.width * 3 / 4 })
        assertEquals("o-1", BackendServer.requests("/ev/trade/v1/order_detail/").single().fields["order_id"])
        // the order's usable coupons are asked for its class, and its refund shows its reason
        assertEquals(1, BackendServer.requests("/ev/coupon/v1/order_all/").size)
        assertTrue(texts(activity.window.decorView).contains("退款原因：Moved away"))
    }
}
