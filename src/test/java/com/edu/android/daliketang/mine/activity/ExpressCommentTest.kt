package com.edu.android.daliketang.mine.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.router.h
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.OrderDepend
import com.edu.android.common.widget.CommonTitleBar
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.android.daliketang.pay.order.OrderDependImpl
import com.edu.classroom.comment.ui.widgets.AndRatingBar
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Rate a delivery: the delivery rating page, opened by its route, loads the sub-order's rating form from the backend; a star
 * rating shows its grade's words, and submitting sends the rated dimensions for the sub-order and shows the
 * thank-you page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class, qualifiers = "h2000dp")
class ExpressCommentTest {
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
    fun ratedDeliveryIsSubmittedForTheSubOrder() {
        SellBackend.start()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        h.a(host, "//express/expressComment").a("banke_id", "b-1").a("order_id", "o-1").a("sub_order_id", "s-1").a()
        val activity = Robolectric.buildActivity(ExpressCommentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("物流速度") }
        assertTrue(texts(activity.window.decorView).containsAll(listOf("How did the parcel arrive?", "Math class")))
        // the page's title bar stands above the rating form
        assertTrue(windowRect(activity.findViewById(R.id.title_bar)).top < windowRect(activity.findViewById(R.id.express_container)).top)
        // and the form lists the product, its lines and the ratings one under another
        val form = activity.findViewById<ViewGroup>(R.id.express_container)
        assertTrue(form.getChildAt(form.childCount - 1).top > form.getChildAt(0).top)
        // the server's question heads the form, under the bar (it stood at the page's foot)
        assertTrue(windowRect(activity.findViewById(R.id.tip_tv)).bottom <= windowRect(form).top)

        activity.findViewById<AndRatingBar>(R.id.levelStar).rating = 4f
        assertEquals("Fast", activity.findViewById<TextView>(R.id.tvLevel).text.toString())
        SellBackend.tap(activity.findViewById<CommonTitleBar>(R.id.title_bar).rightText)
        SellBackend.waitUntil { activity.supportFragmentManager.findFragmentByTag("express_comment_success_fragment") != null }
        // the thank-you page's title bar keeps to a bar's height, leaving the page below it its room
        val thanks = activity.supportFragmentManager.findFragmentByTag("express_comment_success_fragment")!!.requireView()
        assertTrue(thanks.findViewById<CommonTitleBar>(R.id.title_bar).height in 1 until activity.window.decorView.height / 4)
        assertEquals(activity.getString(R.string.mine_view_comment), thanks.findViewById<TextView>(R.id.view_comment).text.toString())

        val request = BackendServer.requests("/ev/evaluation/v3/submit_evaluation/").single()
        assertEquals(listOf("s-1", "3"), listOf(request.fields["evaluation_instance_id"], request.fields["evaluation_type"]))
        assertTrue(request.fields["user_evaluation_record"]!!.contains("d-1"))
    }

    @Test
    fun aGradeWithoutWordsSendsNoneOfTheFormerGrade() {
        SellBackend.start()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        h.a(host, "//express/expressComment").a("banke_id", "b-1").a("order_id", "o-1").a("sub_order_id", "s-1").a()
        val activity = Robolectric.buildActivity(ExpressCommentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("物流速度") }
        // 4 stars show "Fast"; 3 stars have no words of their own, so none are sent
        activity.findViewById<AndRatingBar>(R.id.levelStar).rating = 4f
        activity.findViewById<AndRatingBar>(R.id.levelStar).rating = 3f
        SellBackend.tap(activity.findViewById<CommonTitleBar>(R.id.title_bar).rightText)
        SellBackend.waitUntil { BackendServer.requests("/ev/evaluation/v3/submit_evaluation/").isNotEmpty() }
        assertFalse(BackendServer.requests("/ev/evaluation/v3/submit_evaluation/").single().fields["user_evaluation_record"]!!.contains("Fast"))
    }
}
