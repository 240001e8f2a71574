package com.edu.android.daliketang.mine.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.awaitShown
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.classroom.assertApart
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

/**
 * Job 15 (my gold coins): the gold detail route asks the backend for the first page of coin records and lists the
 * balance, then each record with its name and its change, added for an income and taken off for a spending.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class MyGoldTest {
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun balanceAndRecordsAreListed() {
        val main = startWithPrivacyAccepted("/account/backend")
        com.bytedance.router.h.a(main, "//mine/gold_detail").a()
        val gold = Robolectric.buildActivity(MyGoldActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().visible().get()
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
    }
}
