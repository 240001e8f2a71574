package com.edu.classroom.stimulate

import android.os.Bundle
import android.os.Looper
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.core.ClassroomDataSource
import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.core.entity.UserStimulateResponse
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.stimulate.common.evlog.HonorLogger
import com.edu.classroom.stimulate.common.viewmodule.GoldRankListViewModel
import com.edu.classroom.stimulate.trisplit.impl.TrisplitPresenterFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Stars and gold (job 64): the classroom's gold store, as its factory builds it, tells a gold watcher the count when
 * it registers, again when the student's awards are loaded, and again when an award changes the count; the gold
 * rank list shows the class's ranks from the store and raises the student's own gold to the rank's count.
 */
@RunWith(RobolectricTestRunner::class)
class StimulateAwardManagerTest {

    private val classroom = object : ClassroomDataSource {
        override suspend fun loadEntity(groupId: String): UserStimulateResponse =
                GsonProvider.gson.fromJson("""{"awards":[{"currency":1,"number":30}]}""", UserStimulateResponse::class.java)

        override suspend fun loadEntityAt(groupId: String, offset: Int): StimulateRankResponse = GsonProvider.gson.fromJson(
                """{"rank_list":[{"user_id":"7","user_name":"Ann","currency":1,"number":80,"index":0,"avatar_url":"","honors":[]},
                    {"user_id":"42","user_name":"Bob","currency":1,"number":50,"index":1,"avatar_url":"","honors":[]}],
                    "self":{"user_id":"42","user_name":"Bob","currency":1,"number":50,"index":1,"avatar_url":"","honors":[]}}""",
                StimulateRankResponse::class.java)
    }

    private val honorLogger = HonorLogger().apply {
        appLog = object : EventSink {
            override fun onEvent(event: String, bundle: Bundle?) {}
        }
        commonBundle = Bundle()
    }

    @Before
    fun setUp() = initTestClassroomConfig()

    @Test
    fun goldWatcherFollowsLoadedAndSentAwards() {
        val store = TrisplitPresenterFactory.newInstance(classroom, "room1", honorLogger)
        val seen = mutableListOf<Int>()
        store.sendAwardWithCallback(AwardCurrency.AwardCurrencyGold) { seen += it }

        runBlocking { store.refresh() }
        store.sendAward(AwardCurrency.AwardCurrencyGold, 45)

        assertEquals(listOf(0, 30, 45), seen)
        assertEquals(45, store.awardList.single().number)
    }

    @Test
    fun rankListShowsTheClassAndRaisesOwnGold() {
        val store = TrisplitPresenterFactory.newInstance(classroom, "room1", honorLogger)
        var gold = -1
        store.sendAwardWithCallback(AwardCurrency.AwardCurrencyGold) { gold = it }
        val ranks = GoldRankListViewModel(store)

        ranks.load()
        val end = System.currentTimeMillis() + 5000
        while (ranks.dataLiveData.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, ranks.rankList.value!!.size)
        assertEquals("Bob", ranks.rankState.value!!.user_name)
        assertEquals(50, gold)
    }
}
