package com.edu.android.daliketang.course.provider

import com.edu.android.daliketang.course.entity.CourseCard
import com.edu.android.daliketang.course.entity.CourseModule
import com.edu.android.daliketang.course.entity.DoubleCourseCard
import com.edu.android.common.api.TestNetworkProvider
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Browse courses: the course tab's feed comes from the backend through CourseProvider, which drops empty
 * modules and null cards, tags each card with its module, and pairs the cards of a two-column module into rows.
 * The tab's fragments wait for the foundation (BaseRefreshFragment, kept out).
 */
@RunWith(RobolectricTestRunner::class)
class CourseProviderTest {
    @Before
    fun setUp() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/sell/backend")!!.toURI()))
    }

    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun recommendedFeedIsFlattenedIntoModuleHeadersAndRows() {
        val list = CourseProvider.getInstance().getRecommendCourses("g-7", "c-1").blockingGet()

        val items = list.items
        assertEquals(4, items.size)
        assertEquals("Grade g-7 picks", (items[0] as CourseModule).moduleName)
        val first = items[1] as DoubleCourseCard
        assertEquals(listOf("Maths", "Reading", 1), listOf(first.leftCard.title, first.rightCard.title, first.index))
        assertEquals("m-1", first.leftCard.label2)
        val second = items[2] as DoubleCourseCard
        assertEquals("Science", second.leftCard.title)
        assertNull(second.rightCard)
        assertEquals(2, second.index)
        assertEquals(listOf("English", "More"), (items[3] as CourseCard).let { listOf(it.title, it.description) })
        assertEquals("c-1", BackendServer.requests("/ev/feed/v1/index_feed/").single().fields["channel_id"])
    }
}
