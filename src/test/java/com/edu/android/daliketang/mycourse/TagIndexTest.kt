package com.edu.android.daliketang.mycourse

import com.edu.android.common.api.TestNetworkProvider
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.utils.ClickIntervalChecker
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Job 48 (tags): the lesson's tag index asks the backend for the marks of each class and lists one row a class with
 * its count; a class with no marks reads as unmarked. A marked class opens the list of its marks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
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

        // the marked class opens its marks by their route (//mycourse/tag/detail), which lists them, numbered
        ClickIntervalChecker.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rows.getChildAt(0).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(TagDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(listOf("s-1", "core"), listOf(detail.getStringExtra("keshi_id"), detail.getStringExtra("keshi_type")))
        val marks = Robolectric.buildActivity(TagDetailActivity::class.java, detail).setup().get()
            .findViewById<RecyclerView>(R.id.tagRecyclerView)
        TestNetworkProvider.idleUntil { marks.childCount > 0 }
        assertEquals("1/1", marks.getChildAt(0).findViewById<TextView>(R.id.tagNoView).text.toString())
        assertEquals("k-2", BackendServer.requests("/ev/mark/v1/list/").single().fields["keci_id"])
    }
}
