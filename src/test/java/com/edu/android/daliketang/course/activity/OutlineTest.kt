package com.edu.android.daliketang.course.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.entity.KeciItem
import com.edu.android.daliketang.course.outline.OutLineActivity
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.rowWithText
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.classroom.views
import com.edu.classroom.windowRect
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Course outline: the outline screen lists the lessons it was handed, then the parent meetings under
 * their header and the given lessons under theirs, each row with its date and time and, when it has one, its playback
 * status; an expanded lesson lists its periods with their sections.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class, qualifiers = "h2000dp")
class OutlineTest {
    private fun keci(name: String, status: Int = 0) = Gson().fromJson("""{"keci_id": "$name", "keci_name": "$name", "count_text": "1",
        "keci_date_text": "Mar 3", "keci_clock_text": "19:00-20:00", "PlaybackStatus": "$status"}""", KeciItem::class.java)

    @Test
    fun lessonsMeetingsAndGiftsAreListedInTurn() {
        val intent = Intent()
            .putParcelableArrayListExtra("outlines", arrayListOf(keci("Lesson 1"), keci("Lesson 2", 2)))
            .putParcelableArrayListExtra("parent_meetings", arrayListOf(keci("Meeting")))
            .putParcelableArrayListExtra("given_kecis", arrayListOf(keci("Gift")))
        val activity = Robolectric.buildActivity(OutLineActivity::class.java, intent).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Gift") }

        val names = texts(activity.window.decorView).filter { it in setOf("Lesson 1", "Lesson 2", "家长会", "Meeting", "赠课", "Gift") }
        assertEquals(listOf("Lesson 1", "Lesson 2", "家长会", "Meeting", "赠课", "Gift"), names)
        assertEquals(4, texts(activity.window.decorView).count { it == "Mar 3 19:00-20:00" })
        // only the lesson with a playback shows a status, the others hide it with its group
        val statuses = views(activity.window.decorView, View::class.java).filter { it.id == R.id.status_text && it.isShown }
        assertEquals(listOf(activity.getString(R.string.course_keci_play_back_ready)), statuses.map { (it as TextView).text.toString() })
        // a lesson's rank, name, playback status and arrow read across its row
        val row = rowWithText(activity.window.decorView, "Lesson 2")!!
        val parts = listOf(R.id.rank_tv, R.id.title_tv, R.id.status_text, R.id.expand_iv).map { windowRect(row.findViewById(it)) }
        assertTrue(parts.toString(), parts.zipWithNext().all { (a, b) -> a.right <= b.left && a.top < b.bottom && b.top < a.bottom })
    }

    @Test
    fun expandedLessonListsItsPeriodsSections() {
        val lesson = Gson().fromJson("""{"keci_id": "k-1", "keci_name": "Lesson 1", "count_text": "1", "keshi_list": [
            {"keshi_id": "s-1", "keshi_name": "Fractions", "teacher_name": "Ms Wang",
             "section_list": [{"clock_text": "19:00", "type": "Warm-up"}, {"clock_text": "19:10", "type": "Practice"}]}]}""",
            KeciItem::class.java)
        val activity = Robolectric.buildActivity(OutLineActivity::class.java,
            Intent().putParcelableArrayListExtra("outlines", arrayListOf(lesson))).setup().get()
        SellBackend.waitUntil { rowWithText(activity.window.decorView, "Lesson 1") != null }

        SellBackend.tap(rowWithText(activity.window.decorView, "Lesson 1")!!)
        SellBackend.waitUntil { texts(activity.window.decorView).contains("Practice") }
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Warm-up", "Practice")))
    }
}
