package com.edu.android.daliketang.mycourse.repository

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.mycourse.MyCourseBackend
import com.edu.android.daliketang.mycourse.repository.fetcher.QaClassListFetcher
import com.edu.android.mycourse.api.model.KeShiType
import com.edu.android.mycourse.api.model.Keshi
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 46 (Q&A class): the Q&A lessons of a class group load from the backend as the module's fetcher asks for them.
 * QAndAClassActivity and its view model wait for the foundation's DiActivity, AccountDepend's implementation and
 * CourseTabHost (kept out).
 */
@RunWith(RobolectricTestRunner::class)
class QaClassListRepositoryTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun qaLessonsOfTheClassGroupLoad() {
        MyCourseBackend.start(MyCourseBackend.data())
        val repository = QaClassListRepository(ApiServiceHolder.getInstance().getService(QaClassListFetcher::class.java))

        val lessons = repository.getKeshiList("b-5").blockingGet()

        assertEquals(listOf("Questions on fractions", "Questions on decimals"), lessons.map { it.keshiName })
        assertEquals(Keshi.State.LIVE, lessons[0].keshiState)
        assertEquals(KeShiType.QACLASS, lessons[1].keshiType)
        assertEquals("b-5", BackendServer.requests("/ev/mine/v1/aq_lesson_list/").single().fields["banke_id"])
    }
}
