package com.edu.android.daliketang.mine.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.awaitShown
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.classroom.assertApart
import com.edu.classroom.views
import com.edu.classroom.textContrast
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

/**
 * My gold coins: the gold detail route asks the backend for the first page of coin records and lists the
 * balance, then each record with its name and its change, added for an income and taken off for a spending; at a
 * zero balance, the empty list's picture and words.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class MyGoldTest {
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun balanceAndRecordsAreListed() {
        val main = startWithPrivacyAccepted("/account/backend")
        // first on a backend with no coin records: the screen offers Retry, and a tap on it loads them
        BackendServer.stop()
        BackendServer.start(File(javaClass.getResource("/shell/backend")!!.toURI()))
        com.bytedance.router.h.a(main, "//mine/gold_detail").a()
        val gold = Robolectric.buildActivity(MyGoldActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().visible().get()
        val retry = gold.findViewById<TextView>(R.id.errorBtn)
        awaitShown { retry.isShown }
        assertEquals("Retry", retry.text.toString())
        // the retry, the page's one action, reads as a button: its word on a ground of its own
        assertTrue(textContrast(retry) > 3)
        BackendServer.stop()
        BackendServer.start(File(javaClass.getResource("/account/backend")!!.toURI()))
        retry.performClick()
        val list = gold.findViewById<RecyclerView>(R.id.listView)
        awaitShown { list.adapter!!.itemCount == 3 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        fun text(position: Int, id: Int) =
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

        assertEquals("35", text(0, R.id.goldCountTv))
        assertEquals("Homework done", text(1, R.id.goldActionTv))
        assertEquals("+20", text(1, R.id.goldChangeCount))
        assertEquals("-5", text(2, R.id.goldChangeCount))
        // a record's action and date stand at its start, the change at its end
        val record = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(record.findViewById<View>(R.id.goldChangeCount).left >= (record.findViewById<View>(R.id.goldActionTv).parent as View).right)
        assertApart(record.findViewById(R.id.goldActionTv), record.findViewById(R.id.dateTimeTv), record.findViewById(R.id.goldChangeCount))
        val request = BackendServer.requests("/ev/me/v1/coin_record_list/").single().fields
        assertEquals("0", request["offset"])
        assertEquals("2", request["coin_type"])

        // at a zero balance the backend sends no records: under the balance the list shows its empty picture and words
        val data = Files.createTempDirectory("gold").toFile()
        File(data, "ev/me/v1/coin_record_list.json").apply { parentFile.mkdirs() }
            .writeText("""{"err_no":0,"err_tips":"","user_coin_cnt":0,"has_more":false,"coin_record_list":[]}""")
        BackendServer.stop()
        BackendServer.start(data)
        com.bytedance.router.h.a(main, "//mine/gold_detail").a()
        val none = Robolectric.buildActivity(MyGoldActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().visible().get().findViewById<RecyclerView>(R.id.listView)
        awaitShown { none.adapter!!.itemCount == 2 }
        none.measure(0, 0)
        none.layout(0, 0, 1080, 1920)
        assertEquals("0", none.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.goldCountTv).text.toString())
        val empty = none.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(listOf("No gold coins yet"), views(empty, TextView::class.java).map { it.text.toString() })
        assertTrue(views(empty, ImageView::class.java).single().drawable != null)
    }
}
