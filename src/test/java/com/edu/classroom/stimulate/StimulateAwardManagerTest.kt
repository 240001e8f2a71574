package com.edu.classroom.stimulate

import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.core.ClassroomDataSource
import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.core.entity.UserStimulateResponse
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.stimulate.common.evlog.HonorLogger
import com.edu.classroom.stimulate.trisplit.impl.TrisplitPresenterFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Stars and gold (job 64): the classroom's gold store, as its factory builds it, tells a gold watcher the count when
 * it registers, again when the student's awards are loaded, and again when an award changes the count.
 */
@RunWith(RobolectricTestRunner::class)
class StimulateAwardManagerTest {

    private val awards = object : ClassroomDataSource {
        override suspend fun loadEntity(groupId: String): UserStimulateResponse =
                GsonProvider.gson.fromJson("""{"awards":[{"currency":1,"number":30}]}""", UserStimulateResponse::class.java)

        override suspend fun loadEntityAt(groupId: String, offset: Int) = StimulateRankResponse()
    }

    @Test
    fun goldWatcherFollowsLoadedAndSentAwards() {
        initTestClassroomConfig()
        val store = TrisplitPresenterFactory.newInstance(awards, "room1", HonorLogger())
        val seen = mutableListOf<Int>()
        store.sendAwardWithCallback(AwardCurrency.AwardCurrencyGold) { seen += it }

        runBlocking { store.refresh() }
        store.sendAward(AwardCurrency.AwardCurrencyGold, 45)

        assertEquals(listOf(0, 30, 45), seen)
        assertEquals(45, store.awardList.single().number)
    }
}
