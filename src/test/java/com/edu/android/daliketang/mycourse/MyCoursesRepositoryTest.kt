package com.edu.android.daliketang.mycourse

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.repository.MyCoursesRepositoryImpl
import com.edu.android.daliketang.mycourse.repository.fetcher.MyCoursesFetcher
import com.edu.android.daliketang.mycourse.repository.model.MyBankeListRequest
import com.edu.stubserver.BackendServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Job 41 (my-courses tab): the tab's repository asks the backend for the user's class groups through the fetcher
 * that the view module provides (ApiServiceHolder), and hands back the unfinished and finished cards, with the
 * live lesson of a group that is on air. The view model and the tab's screen wait for the foundation's
 * AccountDepend and activity bases (kept out).
 */
@RunWith(RobolectricTestRunner::class)
class MyCoursesRepositoryTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        File(data, "ev/mine/v2").mkdirs()
        File(data, "ev/mine/v2/mybanke_list.json").writeText(
            """{"err_no": 0, "user_gold_coin_cnt": 12, "has_more": false, "show_wrong_book": true,
              "unfinished_banke_card_list": [{"study_card_type": 1, "banke_card": {"banke_id": "b-1",
                "title": "Maths ${'$'}{count}", "task_style": 1, "banke_type": 1,
                "recent_live_info": {"living_now": true, "live_keci_id": "k-3", "live_room_id": "r-9"}}}],
              "finished_banke_card_list": [{"study_card_type": 1, "banke_card": {"banke_id": "b-0",
                "title": "Reading", "user_banke_status": 2}}]}"""
        )
        MyCourseBackend.start(data)
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun myCoursesArePostedForAndComeBackAsUnfinishedAndFinishedCards() {
        val repository = MyCoursesRepositoryImpl(ApiServiceHolder.getInstance().getService(MyCoursesFetcher::class.java))

        val courses = runBlocking { repository.getMyCourses(MyBankeListRequest(0, 20, false)) }

        assertEquals(12, courses.userCoinCount)
        assertFalse(courses.hasMore)
        val live = courses.unFinishedCard.single().bankeCard
        assertEquals("Maths 20", live.title)
        assertTrue(live.recentLiveInfo!!.isLiving)
        assertEquals("r-9", live.recentLiveInfo!!.liveRoomId)
        assertEquals(2, courses.finishedCard.single().bankeCard.userBankeStatus)
        val sent = BackendServer.requests("/ev/mine/v2/mybanke_list/").single()
        assertEquals("POST", sent.method)
        assertEquals("0", sent.fields["offset"])
        assertEquals("false", sent.fields["load_more"])
    }

}
