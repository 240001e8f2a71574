package com.edu.android.daliketang.course.parentmeetui

import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.FragmentProvider
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.parentmeetapi.bean.RoomSaleDataResponse
import com.edu.android.daliketang.course.parentmeetui.adapter.ParentMeetCourseAdapter
import com.edu.android.daliketang.course.parentmeetui.viewmodel.ParentMeetViewModel
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.texts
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Parent meeting: the module's fragment provider builds the parent-meeting panel from a sale message; the
 * panel loads the meeting's subjects from the backend, and selecting all of them asks the backend for their price,
 * which the panel then shows; signing up checks them out together and opens the order page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class, qualifiers = "h2000dp")
class ParentMeetTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun selectingAllSubjectsShowsTheirPrice() {
        SellBackend.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PreferenceStore.getSettingPrefs(activity).edit().putInt("parent_meet_random_max_interval", 0).commit()
        val sale = """{"activity_id": "act-1", "activity_banke_ids": ["b-11", "b-12"]}"""
        ModuleLocator.getInstance(FragmentProvider::class.java).provideFragment("room-1", "b-1", sale) {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it!!).commitNow()
        }
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Reading autumn A") }
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Math", "Math, autumn term", "Math autumn A", "Li")))

        SellBackend.tap(activity.findViewById(R.id.select_all))
        val realPrice = activity.findViewById<TextView>(R.id.meetRealPrice)
        SellBackend.waitUntil { realPrice.text.toString() == "299.00" }

        assertEquals("299.00", realPrice.text.toString())
        assertEquals("¥398.00", activity.findViewById<TextView>(R.id.meetOriPrice).text.toString())
        assertTrue(activity.findViewById<android.view.View>(R.id.select_all).isSelected)
        val request = BackendServer.requests("/ev/feed/v1/activity_price/").single()
        assertEquals(listOf("act-1", "[\"b-11\",\"b-12\"]"), listOf(request.fields["activity_id"], request.fields["target_banke_ids"]))

        // signing up checks the selected subjects out together and opens the order page on the class room's channel
        // the sign-up button has its word, and no placeholder words show (it read Meet buy button, Meet buying)
        assertEquals("Sign up", activity.findViewById<TextView>(R.id.meetBuyButton).text.toString())
        assertTrue(texts(activity.window.decorView).none { it.startsWith("Meet ") })
        SellBackend.tap(activity.findViewById(R.id.meetBuyButton))
        var order: Intent? = null
        SellBackend.waitUntil { order = order ?: shadowOf(activity).nextStartedActivity; order != null }
        assertEquals(OrderSubmitActivity::class.java.name, order!!.component!!.className)
        assertEquals("BKLJ_room-1", order!!.getStringExtra("market_channel"))
        val products = BackendServer.requests("/ev/trade/v1/checkout_product/").single().fields["products"]!!
        assertTrue(products, products.contains("b-11") && products.contains("b-12"))
    }

    /** the room's sale figures come in the backend's usual answer, whose tips and message are words */
    @Test
    fun roomSaleDataReadsTheUsualAnswer() {
        val response = Gson().fromJson("""{"err_no": 0, "err_tips": "", "message": "success",
            "sale_data": {"browsing_count": 12, "paid_count": 3, "who_paid": "Lily's mum"}}""", RoomSaleDataResponse::class.java)
        assertEquals("Lily's mum", response.saleData!!.getWhoPaidValue())
    }

    /** a subject's class with no teacher yet shows no teacher, also in a row that showed another class's teacher */
    @Test
    fun courseWithNoTeacherShowsNone() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val cards = Gson().fromJson("""[{"banke_id": "b-11", "title": "Math autumn A", "teacher_list": [{"name": "Li"}]},
            {"banke_id": "b-13", "title": "Math autumn B", "teacher_list": []}]""", Array<Card>::class.java).toList()
        val adapter = ParentMeetCourseAdapter(cards, 0, null)
        val holder = adapter.createViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        assertEquals("Li", holder.teacherName.text.toString())

        adapter.bindViewHolder(holder, 1)
        assertEquals(listOf("Math autumn B", ""), listOf(holder.courseName.text.toString(), holder.teacherName.text.toString()))
    }

    /** the room's sale loop asks the backend once, then waits its interval (it spun without end), and shows who paid */
    @Test
    fun roomSaleLoopAsksOncePerInterval() {
        SellBackend.start()
        val model = ParentMeetViewModel().apply { courseId = "room-1" }
        val loop = model.createRoomSaleLoop()
        SellBackend.waitUntil { model.roomSale.value != null }
        assertEquals("Lily's mum", model.roomSale.value!!.getWhoPaidValue())
        assertEquals(listOf("room-1"), BackendServer.requests("/ev/roomdata/v1/sale_data/").map { it.fields["room_id"] })
        loop.cancel()
    }
}
