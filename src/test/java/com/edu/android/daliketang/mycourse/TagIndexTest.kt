package com.edu.android.daliketang.mycourse

import com.edu.android.common.api.TestNetworkProvider
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 48 (tags): the lesson's tag index asks the backend for the marks of each class and lists one row a class with
 * its count; a class with no marks reads as unmarked.
 */
@RunWith(RobolectricTestRunner::class)
class TagIndexTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun classesAreListedWithTheirMarkCounts() {
        TestNetworkProvider.startBackend(MyCourseBackend.data())
        val intent = Intent().putExtra("keci_id", "k-2").putExtra("banke_id", "b-3").putExtra("out_count", 2)
        val activity = Robolectric.buildActivity(TagIndexActivity::class.java, intent).setup().get()
        val rows = activity.findViewById<ViewGroup>(R.id.keci_tag_info)
        TestNetworkProvider.idleUntil { rows.childCount > 0 }

        assertEquals(2, rows.childCount)
        assertEquals("2个", rows.getChildAt(0).findViewById<TextView>(R.id.countTextCore).text.toString())
        assertEquals("未标记", rows.getChildAt(1).findViewById<TextView>(R.id.countTextCore).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tagEmpty).visibility)
        assertEquals("k-2", BackendServer.requests("/ev/mark/v1/keci_mark_info/").single().fields["keci_id"])
    }
}
