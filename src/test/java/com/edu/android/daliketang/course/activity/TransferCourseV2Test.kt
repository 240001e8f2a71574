package com.edu.android.daliketang.course.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.widget.TransferSingleTeacherView
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.findText
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.android.daliketang.pay.bean.response.TransferListV2Response
import com.edu.android.daliketang.pay.order.activity.OrderDetailActivity
import com.edu.android.utils.ClickIntervalChecker
import com.edu.classroom.assertApart
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Transfer course: the page an order detail's transfer button opens (//course/transfer_course_v2) lists the classes
 * to move into; the chosen class is checked with the backend, and after the user confirms the notes the transfer is
 * posted from the old class to the chosen one and the result page opens with the transfer's message and the new tutor. Its filter lists the page's filter groups
 * under their titles.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class, qualifiers = "h2000dp")
class TransferCourseV2Test {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    /** The page an order's transfer button opens, moving out of the order's Math class, once it lists the Saturday class. */
    private fun openPage(): TransferCourseV2Activity {
        SellBackend.start()
        ClickIntervalChecker.isIntervalElapsed() // the tap guard's last time is a static: clear an earlier test's later clock from it
        val order = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("order_param_key", "o-1")).setup().get()
        SellBackend.waitUntil { findText(order.window.decorView, "转班") != null }
        tap(findText(order.window.decorView, "转班")!!)
        var intent: Intent? = null
        SellBackend.waitUntil { intent = intent ?: shadowOf(order).nextStartedActivity; intent != null }
        // the button asks for the classes to move into with the class's ids and its sub-order
        val asked = BackendServer.requests("/ev/trade/v2/get_transfer_list/").single().fields
        assertEquals(listOf("b-1", "x-1", "so-5"), listOf(asked["banke_id"], asked["xiaoban_id"], asked["sub_order_id"]))
        val activity = Robolectric.buildActivity(TransferCourseV2Activity::class.java, intent).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Maths, Saturday class") }
        return activity
    }

    @Test
    fun chosenClassIsCheckedConfirmedAndTransferred() {
        val activity = openPage()
        // the class's tick stands at the end of its card, beside the class's name
        val card = cardOf(findText(activity.window.decorView, "Maths, Saturday class")!!)
        assertTrue(card.findViewById<View>(R.id.course_select_one).left >= card.findViewById<View>(R.id.course_name).right)
        // the class moved out of, the filter, the class and the select button stand apart, the list below the filter
        val out = activity.findViewById<View>(R.id.transfer_out_course)
        assertApart(out, activity.findViewById(R.id.filter_text), card, activity.findViewById(R.id.select_btn))
        tap(card.findViewById(R.id.course_select_one))
        // the chosen class's tick shows its selected art
        assertTrue(cardOf(findText(activity.window.decorView, "Maths, Saturday class")!!).findViewById<ImageView>(R.id.course_select_one).drawable.state.contains(android.R.attr.state_selected))
        tap(activity.findViewById(R.id.select_btn))
        // the notes dialog, after the check's loading dialog
        val notes = "1. The new class starts on Saturday"
        SellBackend.waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains(notes) } == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains(notes))
        tap(dialog.findViewById(R.id.confirm_sure))
        SellBackend.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val transfer = BackendServer.requests("/ev/trade/v2/transfer_class/").single().fields
        assertEquals(listOf("b-1", "x-1", "b-2", "x-2", "so-5"),
            listOf(transfer["src_banke_id"], transfer["src_xiaoban_id"], transfer["dst_banke_id"], transfer["dst_xiaoban_id"], transfer["sub_order_id"]))
        val result = shadowOf(activity).nextStartedActivity
        assertEquals(TransferCourseSuccessV2Activity::class.java.name, result.component!!.className)
        // the result page shows the transfer's message and the new tutor's block, no placeholder words
        val page = Robolectric.buildActivity(TransferCourseSuccessV2Activity::class.java, result).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Transferred", "My courses", "Add your new tutor", "Ms Wang tutors the Saturday class", "Copy WeChat ID"),
            texts(page.findViewById(R.id.fragment_container)))
    }

    @Test
    fun filterOpensWithTheListedClassesCount() {
        val activity = openPage()
        // the class moved out of starts unfolded, its fold link showing the layout's word
        assertEquals(activity.getString(R.string.course_transfer_unfold), activity.findViewById<View>(R.id.transfer_out_course).findViewById<TextView>(R.id.fold).text.toString())
        // its teachers stay folded away until its fold link is tapped
        val out = activity.findViewById<View>(R.id.transfer_out_course)
        assertFalse(out.findViewById<View>(R.id.lecturer_teacher_avatar).isShown)
        tap(out.findViewById(R.id.fold))
        assertTrue(out.findViewById<View>(R.id.lecturer_teacher_avatar).isShown)
        tap(activity.findViewById(R.id.filter_text))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(String.format(activity.getString(R.string.course_collection_apply_hint), 1),
            dialog.findViewById<TextView>(R.id.sure).text.toString())
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("Day", "Saturday")))
        assertEquals(activity.getString(R.string.course_filter_reset), dialog.findViewById<TextView>(R.id.reset).text.toString())
    }

    /** A bundle's transfer opens the bundle page: its notice over the bundle moved out of, the list of bundles under them, the select button at the bottom. */
    @Test
    fun bundleTransferPageStandsItsPartsApart() {
        SellBackend.start()
        val gson = Gson()
        val card = gson.fromJson("""{"card_type": 3, "title": "Maths, Friday class", "banke_id": "b-1", "xiaoban_id": "x-1"}""", Card::class.java)
        val list = gson.fromJson("""{"card_list": [], "bundle_transfer_notice": "Read before you move"}""", TransferListV2Response::class.java)
        val intent = Intent().putExtra("is_bundle_transfer", true).putExtra("card", card).putParcelableArrayListExtra("card_list", arrayListOf(card))
            .putExtra("orderId", "o-5").putExtra("gradeId", "3").putExtra("list", list).putExtra("subOrderId", "so-5")
        val activity = Robolectric.buildActivity(TransferCourseV2Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bundle = activity.findViewById<View>(R.id.transfer_out_bundle_view)
        val select = activity.findViewById<View>(R.id.select_btn)
        assertApart(activity.findViewById(R.id.courser_transfer_warn_tv), bundle, select)
        // the list starts below the bundle, and the part that scrolls it ends above the select button
        val bundles = activity.findViewById<View>(R.id.recycler_view)
        assertTrue(windowRect(bundles).top >= windowRect(bundle).bottom && windowRect(bundles.parent as View).bottom <= windowRect(select).top)
    }

    /** A bundle of two classes, the second with no time, lists the second under the first once unfolded, by its date. */
    @Test
    fun bundleListsItsSecondClassUnfolded() {
        SellBackend.start()
        val gson = Gson()
        val cards = listOf("""{"card_type": 3, "title": "Maths, Friday class", "date_title": "Fri", "clock_title": "18:00", "banke_id": "b-1"}""",
            """{"card_type": 3, "title": "Reading, Sunday class", "date_title": "Sun", "banke_id": "b-4"}""").map { gson.fromJson(it, Card::class.java) }
        val list = gson.fromJson("""{"card_list": []}""", TransferListV2Response::class.java)
        val intent = Intent().putExtra("is_bundle_transfer", true).putExtra("card", cards[0]).putParcelableArrayListExtra("card_list", ArrayList(cards))
            .putExtra("orderId", "o-5").putExtra("gradeId", "3").putExtra("list", list).putExtra("subOrderId", "so-5")
        val activity = Robolectric.buildActivity(TransferCourseV2Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bundle = activity.findViewById<View>(R.id.transfer_out_bundle_view)
        tap(bundle.findViewById(R.id.expand_ll))
        assertTrue(texts(bundle).containsAll(listOf("Reading, Sunday class", "Sun")))
    }

    /** a user's tap, a second after the last (taps within 500 ms of the last are dropped) */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun cardOf(view: View): View = if (view is TransferSingleTeacherView) view else cardOf(view.parent as View)
}
