/*
 * Drives the lesson-detail view model against the my-course backend data and checks both the list
 * it builds and the request it sends, then checks Keci's equality on its own. setUp starts the
 * backend before each test and tearDown stops it, so the view model's fetch reaches it through
 * ApiServiceHolder.
 */
package com.edu.android.daliketang.mycourse

import com.edu.android.common.api.TestNetworkProvider
import androidx.lifecycle.Observer
import com.android.clivia.ViewItem
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.repository.KeciDetailRepository
import com.edu.android.daliketang.mycourse.repository.fetcher.KeciDetailFetcher
import com.edu.android.daliketang.mycourse.repository.model.Keci
import com.edu.android.daliketang.mycourse.repository.model.Timeline
import com.edu.android.daliketang.mycourse.viewmodel.KeciDetailViewModel
import com.edu.android.daliketang.mycourse.viewmodel.KeciTaskLabelViewItem
import com.edu.android.daliketang.mycourse.viewmodel.KeciTaskViewItem
import com.edu.android.daliketang.mycourse.viewmodel.TaskFooterViewItem
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Lesson detail and study tasks: the lesson's view model lists its study tasks between a label and a
 * footer, leaving out tasks that are not study tasks (adding the tutor).
 */
@RunWith(RobolectricTestRunner::class)
class LessonDetailTest {
    @Before
    fun setUp() {
        TestNetworkProvider.startBackend(MyCourseBackend.data())
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun lessonListsItsStudyTasks() {
        // The repository wraps the fetcher service that ApiServiceHolder builds for the running
        // backend.
        val repository = KeciDetailRepository(ApiServiceHolder.getInstance().getService(KeciDetailFetcher::class.java))
        // The three ids given here are the ones the request below must carry as banke_id, keci_id
        // and period_exam_id.
        val viewModel = KeciDetailViewModel("b-3", "k-2", "pe-9", repository, MyCourseBackend.account, MyCourseDependImpl)
        var items: List<ViewItem>? = null
        // observeForever needs no lifecycle owner, so values arrive as soon as the load posts
        // them; items stays null until then, which idleUntil waits on.
        viewModel.items.observeForever(Observer { items = it })
        TestNetworkProvider.idleUntil { items != null }
        MyCourseDependImpl.getTabs().remove(viewModel)

        assertTrue(items!!.first() is KeciTaskLabelViewItem)
        assertEquals(3, items!!.count { it is KeciTaskViewItem })
        assertEquals(TaskFooterViewItem, items!!.last())
        // Five items in all: one label, three study tasks and one footer, so nothing else stands
        // between them.
        assertEquals(5, items!!.size)
        assertEquals(1, viewModel.getLearnStatus())
        val sent = BackendServer.requests("/ev/mine/v1/keci_detail/").single().fields
        assertEquals(listOf("b-3", "k-2", "pe-9"), listOf(sent["banke_id"], sent["keci_id"], sent["period_exam_id"]))
    }

    /** a lesson equal to another by the fields its equality reads (a new name and offset aside) is one in a set */
    @Test
    fun equalLessonsAreOneInASet() {
        val keci = Keci("k-2", "Fractions", "May 2", Keci.Status.NORMAL, 2, emptyList(), "b-3", 3, null, emptyList(), 0,
            Timeline("May 2", "10:00", 1, "10:00", "11:00"), false, 1, 0, 0, null)
        // copy changes only keciName and watch_offset; the two asserts hold only if equals and
        // hashCode both skip those fields.
        val renamed = keci.copy(keciName = "Fractions again", watch_offset = 40)
        assertEquals(keci, renamed)
        assertEquals(1, hashSetOf(keci, renamed).size)
    }
}
